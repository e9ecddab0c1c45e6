/*
 * Models a subject with its attending persons, its time intervals and its features. Placed
 * intervals go into the subject's year and current week sets and are also passed to every
 * attending person through addTI and removeTI, so each person's intervals follow the subject's.
 * The person and room sets are transient caches: getPersonSet builds the first one lazily from the
 * persons list, createRoomSet rebuilds the second on every call, and internalRollback drops both.
 * Features are kept in a HashSet and a FeatureSet in the same way as for rooms.
 */
package de.pelbera.data.db4o;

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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubjectDb4oImpl extends TimetableDb4oImpl implements ISubject, Serializable {

	private static final long serialVersionUID = 98242412109898976L;
	
	private Set<IFeature> features;
	private FeatureSet fs;

	private List<IPerson> persons = new ArrayList<IPerson>(5);
	private List<ITimeInterval> timeintervals = new ArrayList<ITimeInterval>(3);
	
	/**
	 * Not serialized; both caches are null after loading or rollback until they are built again.
	 */
	private transient PersonSet personSet;
	private transient RoomSet roomSet;

	/**
	 * After a rollback the cached sets may no longer match the lists, so they are dropped and
	 * rebuilt on next use.
	 */
	@Override
	void internalRollback() {
		super.internalRollback();
		personSet = null;
		roomSet = null;
	}
	
	@Override
	public synchronized boolean addPerson(IPerson p, boolean reverse) {
		
		// The assert expects p to be new to the person set.
		boolean ret = getPersonSet().add(p);
		assert ret: this + " " + p.toString() ;
		
		persons.add(p);
		
		if (reverse) {
			// The person is told with reverse false so it does not call addPerson back on this
			// subject.
			p.addSubject(this, false);
		}
		update();
		return true;
	}

	@Override
	public synchronized boolean removePerson(IPerson p, boolean reverse) {
		// PersonSet removes a member through clear; the assert expects p to have been present.
		boolean ret = getPersonSet().clear(p);
		assert ret: this + " " + p.toString() ;
		persons.remove(p);
		if (reverse) {
			p.removeSubject(this, false);
		}
		update();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see de.pelbera.data.ISubject#getPersons()
	 */
	@Override
	public synchronized Collection<? extends IPerson> getPersons() {
		return persons;
	}

	@Override
	public synchronized boolean addTimeInterval(ITimeInterval ti, boolean reverse) {
		if (!ti.isUnplaced()) {
			boolean ret = getYearSet().add(ti); 
			assert ret: this + " " + ti.toString();
			ret = getWeekTISet(getCurrentWeek()).add(ti);
			assert ret : this ;
			// Each person must be a PersonDb4oImpl, otherwise the cast throws ClassCastException;
			// its addTI puts the interval into that person's own sets and list.
			Collection<? extends IPerson> list = getPersons();
			for (IPerson p : list) {
				((PersonDb4oImpl)p).addTI(ti);
			}
		}
		timeintervals.add(ti);
		if (reverse) {
			ti.setSubject(this,false);
		}
		update();
		return true;
	}

	@Override
	public synchronized boolean removeTimeInterval(ITimeInterval ti, boolean reverse) {
		if (!ti.isUnplaced()) {
			boolean ret = getYearSet().remove(ti); 
			assert ret: this + " " + ti.toString();
			ret = getWeekTISet(getCurrentWeek()).remove(ti);
			assert ret: this + " " + ti.toString();
			Collection<? extends IPerson> list = getPersons();
			for (IPerson p : list) {
				((PersonDb4oImpl)p).removeTI(ti);
			}
		}
		timeintervals.remove(ti);
		// Callers must pass false, since the interval's subject link is not cleared here; with
		// assertions enabled, true raises an AssertionError.
		assert !reverse : "Removing Subject from TimeInterval is not allowed.";
		update();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see de.pelbera.data.ISubject#getTimeIntervals()
	 */
	@Override
	public synchronized Collection<? extends ITimeInterval> getTimeIntervals() {
		return timeintervals;
	}

	@Override
	public Collection<? extends ISubject> getChildren() {
		// Returns null rather than an empty collection, so callers must check for it.
		return null;
	}

	@Override
	public ISubject getRootSubject() {
		return null;
	}
	
	@Override
	public synchronized PersonSet getPersonSet() {
		if (personSet == null) {
			personSet = SetFactory.get().createPersonSet();
			personSet.addAll(getPersons());
		}
		return personSet;
	}
	
	@Override
	public synchronized RoomSet createRoomSet() {
		// Builds a new RoomSet on each call from the room of every interval, replacing the cached
		// one; the assert expects each room added to be new to the set.
		roomSet = SetFactory.get().createRoomSet();
		for (ITimeInterval ti : getTimeIntervals()) {
			IRoom r;
			boolean ret = roomSet.add(r = ti.getRoom());
			assert ret: this + " " + r.toString();
		}
		return roomSet;
	}

	@Override
	public Collection<IFeature> getFeatures() {
		if (features == null) {
			features = new HashSet<IFeature>(10);
			fs = SetFactory.get().createFeatureSet();
		}
		return features;
	}

	@Override
	public boolean addFeature(IFeature f) {
		if (getFeatures().add(f)) {
			boolean ret = fs.add(f);
			assert ret : fs + " try to add:" + f;
			return true;
		}
		return false;
	}

	@Override
	public boolean removeFeature(IFeature f) {
		if (getFeatures().remove(f)) {
			// As in addFeature, fs changes only when the HashSet membership changed.
			boolean ret = fs.clear(f);
			assert ret : fs + " try to remove:" + f;
			return true;
		}
		return false;
	}

	@Override
	public FeatureSet getFeatureSet() {
		// getFeatures creates fs alongside features when features is still null.
		if (fs == null) {
			getFeatures();
		}
		return fs;
	}
	
	/**
	 * Fixed limits: at most one interval per day and from 1 to 1000 persons.
	 */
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
}
