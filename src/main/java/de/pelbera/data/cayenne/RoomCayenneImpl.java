/*
 * Cayenne entity for a room whose to-many relationship timeables holds time intervals directly.
 * Placed intervals are also kept in the year set and in the current week's set, while unplaced
 * ones are stored only in the relationship. The reverse flag links the interval back to the room
 * through setRoom. The capacity is stored as an entity property.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.IFeature;
import de.pelbera.data.IRoom;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.set.FeatureSet;
import de.pelbera.data.set.SetFactory;

import java.io.Serializable;
import java.util.Collection;

/**
 * <b>connective entity as a room:</b> wrapper of a room entity from DB and of a
 * room instance from application
 */
public class RoomCayenneImpl extends TimetableCayenneImpl<ITimeInterval> implements Serializable, IRoom {

    private static final long serialVersionUID = 823423735234569893L;
    private static final String CAPACITY_PROPERTY = "capacity";
    private static final String TIME_INTERVALS_PROPERTY = "timeables";
    private static final String[] toManyTargets = new String[]{TIME_INTERVALS_PROPERTY};

    @Override
    String[] getToManyRelationShips() {
        return toManyTargets;
    }

    public void setCapacity(int capacity) {
        writeProperty(CAPACITY_PROPERTY, capacity);
    }

    public int getCapacity() {
        // The stored capacity must be an Integer; it is cast and unboxed from the object read from
        // the property.
        return ((Integer) readProperty(CAPACITY_PROPERTY)).intValue();
    }

    public synchronized boolean addTimeInterval(ITimeInterval ti, boolean reverse) {
        // Unplaced intervals have no slot in the calendar sets, so only the relationship records
        // them.
        if (!ti.isUnplaced()) {
            boolean ret = getYearSet().add(ti);
            assert ret : this + ": " + ti.toString();
            getWeekTISet(getCurrentWeek()).add(ti);
            assert ret : this + ": " + ti.toString();
        }
        super.addToManyTarget(ti, TIME_INTERVALS_PROPERTY, false);
        if (reverse) {
            // The interval is given this room with reverse set to false.
            ti.setRoom(this, false);
        }
        return true;
    }

    public synchronized boolean removeTimeInterval(ITimeInterval ti, boolean reverse) {
        // The placement state must match the one at add time: with assertions on, an interval
        // placed after it was added is missing from the sets and fails these checks.
        if (!ti.isUnplaced()) {
            boolean ret = getYearSet().remove(ti);
            assert ret : this + ": " + ti.toString();
            ret = getWeekTISet(getCurrentWeek()).remove(ti);
            assert ret : this + ": " + ti.toString() + " | " + SetFactory.allTIs(getWeekTISet(getCurrentWeek()));
        }
        super.removeToManyTarget(ti, TIME_INTERVALS_PROPERTY, false);
        if (reverse) {
            // Clears the room on the interval with reverse false, mirroring the add path.
            ti.setRoom(null, false);
        }
        return true;
    }

    public synchronized Collection<? extends ITimeInterval> getTimeIntervals() {
        return getTimeables();
    }

    public Collection<IFeature> getFeatures() {
        throw new UnsupportedOperationException("not yet implemented");
    }

    public boolean addFeature(IFeature f) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    public boolean removeFeature(IFeature f) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    public FeatureSet getFeatureSet() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
