/*
 * Links a subject to persons and time intervals, writing each link through the base class's
 * to-many helpers while keeping transient caches in step: a person set, the inherited year set and
 * the set for the currently cached week. For a placed time interval, the caches and every linked
 * person are updated before the stored list changes. When reverse is true, the add methods update
 * the other side with reverse false, so the two sides do not call back into each other.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.IFeature;
import de.pelbera.data.IPerson;
import de.pelbera.data.IRoom;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.set.FeatureSet;
import de.pelbera.data.set.PersonSet;
import de.pelbera.data.set.RoomSet;
import de.pelbera.data.set.SetFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class SubjectCayenneImpl extends TimetableCayenneImpl<ITimeInterval>
  implements Serializable, ISubject {

    private static final long serialVersionUID = 8978976542356098L;
    private static final String PERSONS_PROPERTY = "persons";
    private static final String TIME_INTERVALS_PROPERTY = "timeables";
    /**
     * Relationship names reported by getToManyRelationShips; the time-interval name is the same
     * string as the inherited TIMEABLES_PROPERTY, so getTimeables reads the list written here.
     */
    private static final String[] toManyTargets;

    static {
        toManyTargets = new String[] {TIME_INTERVALS_PROPERTY, PERSONS_PROPERTY};
    }
    /**
     * Transient, so after deserialization these start null; personSet is rebuilt on the first
     * getPersonSet call, roomSet only by createRoomSet.
     */
    private transient PersonSet personSet;
    private transient RoomSet roomSet;

    //------------------------------Methoden----------------------------------
    @Override
    String[] getToManyRelationShips() {
        return toManyTargets;
    }

    @Override
    void internalRollback() {
        // Both caches are cleared before the base class resets its week and year caches, so every
        // derived set is rebuilt from the stored relationships.
        personSet = null;
        roomSet = null;
        super.internalRollback();
    }
    @Override
	public synchronized boolean addPerson(IPerson p, boolean reverse) {
        // The cached set is filled from the stored list before p is added to that list, so the add
        // is expected to succeed.
        boolean ret = getPersonSet().add(p);
        assert ret : this + " " + p.toString();
		// reverse stays false here because the base helper asserts it; the other side is handled
		// below instead.
		super.addToManyTarget(p, PERSONS_PROPERTY, false);
		if (reverse) {
			p.addSubject(this, false);
		}
		return true;
    }
    @Override
	public synchronized boolean removePerson(IPerson p, boolean reverse) {
        boolean ret = getPersonSet().clear(p);
        assert ret : this + " " + p.toString();
		super.removeToManyTarget(p, PERSONS_PROPERTY, false);
		if (reverse) {
			p.removeSubject(this, false);
		}
		return true;
    }

    @Override
    @SuppressWarnings("unchecked")
	public Collection<? extends IPerson> getPersons() {
		return (List<IPerson>)readProperty(PERSONS_PROPERTY);
	}

    @Override
    public synchronized boolean addTimeInterval(ITimeInterval ti, boolean reverse) {
        // Unplaced intervals are only stored in the relationship; they never enter the year, week
        // or person caches.
        if (!ti.isUnplaced()) {
            // Caches are updated before the list below, so a cache built lazily here is filled
            // from a list that does not yet hold ti.
            boolean ret = getYearSet().add(ti);
            assert ret : this + " " + ti.toString();
            ret = getWeekTISet(getCurrentWeek()).add(ti);
            assert ret : this;
            Collection<? extends IPerson> list = getPersons();
            for (IPerson p : list) {
                // Each linked person must be a PersonCayenneImpl; any other IPerson makes this
                // cast throw ClassCastException.
                @SuppressWarnings("unchecked")
                PersonCayenneImpl pci = (PersonCayenneImpl)p;
                pci.addTI(ti);
            }
        }
        super.addToManyTarget(ti, TIME_INTERVALS_PROPERTY, false);

        if (reverse) {
            ti.setSubject(this, false);
        }
        return true;
    }

    @Override
    public synchronized boolean removeTimeInterval(ITimeInterval ti, boolean reverse) {
        if (!ti.isUnplaced()) {
            boolean ret = getYearSet().remove(ti);
            assert ret : this + " " + ti.toString();
            ret = getWeekTISet(getCurrentWeek()).remove(ti);
            assert ret : this + " " + ti.toString();
            Collection<? extends IPerson> list = getPersons();
            for (IPerson p : list) {
                @SuppressWarnings("unchecked")
                PersonCayenneImpl pci = (PersonCayenneImpl)p;
                pci.removeTI(ti);
            }
        }
        super.removeToManyTarget(ti, TIME_INTERVALS_PROPERTY, false);

        if (reverse) {
            // With assertions enabled this fails for reverse == true; without them the interval is
            // left unchanged.
            assert false : "Removing Subject from TimeInterval is not allowed.";
        }
        return true;
    }

    @Override
    public synchronized Collection<? extends ITimeInterval> getTimeIntervals() {
        return getTimeables();
    }

    @Override
    public synchronized PersonSet getPersonSet() {
        // Built once from the stored persons, then kept in step by addPerson and removePerson
        // until internalRollback clears it.
        if (personSet == null) {
            personSet = SetFactory.get().createPersonSet();
            personSet.addAll(getPersons());
        }
        return personSet;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized RoomSet createRoomSet() {
        IRoom r;
        boolean ret;
        // Replaces the cached room set on every call with the rooms of all time intervals, placed
        // or not.
        roomSet = SetFactory.get().createRoomSet();
        for (ITimeInterval ti : getTimeIntervals()) {
            ret = roomSet.add(r = ti.getRoom());
            assert ret : this + " " + r.toString();
        }
        return roomSet;
    }

    @Override
    public Collection<IFeature> getFeatures() {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public boolean addFeature(IFeature f) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public boolean removeFeature(IFeature f) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public FeatureSet getFeatureSet() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getMaxTIPerDay() {
        return 1;
    }

    @Override
    public int getMaxPersons() {
        return 1000;
    }

    @Override
    public int getMinPersons() {
        return 1;
    }

    @Override
    public ISubject getRootSubject() {
        return null;
    }

    @Override
    public Collection<ISubject> getChildren() {
        return null;
    }
}
