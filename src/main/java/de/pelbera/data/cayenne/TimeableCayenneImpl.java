/*
 * Routes every property and relationship access either to Cayenne or to a lazily created local
 * map, choosing by whether the object has an ObjectId. The relationship helpers work on one side
 * only, so callers with a reverse flag must update the opposite object themselves. Unregistered
 * objects get a negative internal ID from a counter shared by all instances. Subclasses supply
 * relationship names and a rollback that clears their caches.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.ITimeable;
import de.pelbera.data.set.IWeekRaster;
import de.pelbera.data.set.IYearRaster;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.cayenne.CayenneDataObject;
import org.apache.cayenne.DataObject;

/**
 * isRegistered() -> true:<br>
 * Ein DataObject hat eine ObjectID; Properties und Targets gehen an Cayenne.<br>
 * isRegistered() -> false:<br>
 * Ein DataObject hat keine ObjectID; Properties und Targets liegen in einer lokalen Map.
 */
public abstract class TimeableCayenneImpl
    extends CayenneDataObject
    implements ITimeable
{
    protected static final String TIMEABLES_PROPERTY = "timeables";
    /**
     * Starts at minus the current time in milliseconds and counts down; with a start of -1000,
     * assignID hands out -1000, then -1001, so internal IDs are negative and differ across
     * instances in this JVM.
     */
    private static final AtomicLong counter = new AtomicLong(-System.currentTimeMillis());
    private static final String INTERNAL_ID = "_internal_id";
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    /**
     * Holds properties, relationship targets and the internal ID while the object is unregistered;
     * getMap creates it on first use.
     */
    private Map<String, Object> propertiesAndTargets;


    String[] getToOneRelationShips() {
        return EMPTY_STRING_ARRAY;
    }
    String[] getToManyRelationShips() {
        return EMPTY_STRING_ARRAY;
    }
    abstract void internalRollback();

    @Override
    public synchronized void writeProperties(Map<String, Object> properties) {
        if (properties != null) {
            Map.Entry<String, Object> entry;
            for (Iterator<Map.Entry<String, Object>> iter = properties.entrySet().iterator(); iter.hasNext();) {
                entry = iter.next();
                // Entries with a null key are skipped; every other entry goes through
                // writeProperty, so it is routed by registration state.
                if (entry.getKey() != null) {
                    writeProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void writeProperty(String propName, Object val) {
        if (isRegistered()) {
            super.writeProperty(propName, val);
        } else {
            getMap().put(propName, val);
        }
    }

    @Override
    public Object readProperty(String propName) {
        if (isRegistered()) {
            return super.readProperty(propName);
        } else {
            return getMap().get(propName);
        }
    }

    @Override
    public final synchronized boolean isRegistered() {
        return getObjectId() != null;
    }

    @Override
    public Object getID() {
        if (isRegistered()) {
            return getObjectId();
        } else {
            // Null until assignID has been called.
            return getMap().get(INTERNAL_ID);
        }
    }
    @Override
    public IYearRaster getYearRaster() {
        throw new UnsupportedOperationException("not yet implemented");
    }
    @Override
    public IWeekRaster getWeekRaster(int week) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    void removeToManyTarget(ITimeable object, String targetName, boolean reverse) {
        assert !reverse : "reverse == true is error prone, because weekTISet's won't be updated";
        if (isRegistered()) {
            super.removeToManyTarget(targetName, (DataObject)object, reverse);
        } else {
            // The target list must already be stored under targetName; removal relies on the
            // elements' equals, which for timetables compares names.
            boolean b = ((List)(getMap().get(targetName))).remove(object);
            assert b : "Removing was not successfull:" + targetName + ", " + object;
        }
    }
    void addToManyTarget(ITimeable object, String targetName, boolean reverse) {
        assert !reverse : "reverse == true is error prone, because weekTISet's won't be updated";
        if (isRegistered()) {
            super.addToManyTarget(targetName, (DataObject)object, reverse);
        } else {
            ((List)(getMap().get(targetName))).add(object);
        }
    }
    void setToOneTarget(ITimeable object, String propertyName, boolean reverse) {
        assert !reverse : "reverse == true is error prone, because weekTISet's won't be updated";
        if (isRegistered()) {
            super.setToOneTarget(propertyName, (DataObject)object, reverse);
        } else {
            // An unregistered to-one target is stored as a plain map value under the property
            // name.
            getMap().put(propertyName, object);
        }
    }

    /**
     * Synchronized so that concurrent first calls share a single map.
     */
    synchronized Map<String, Object> getMap() {
        if (propertiesAndTargets == null) {
            propertiesAndTargets = new HashMap<String, Object>();
        }
        return propertiesAndTargets;
    }

    void assignID() {
        // Must run at most once per instance; the assertion guards against replacing an existing
        // internal ID.
        assert (getMap().get(INTERNAL_ID) == null) : "We should NOT change the id if existent";
        getMap().put(INTERNAL_ID, counter.getAndDecrement());
    }
}
