/*
 * Keeps a person's login, the subjects they attend, and the placed time intervals of those
 * subjects, mirrored into the inherited year set and the set for the current week. addSubject and
 * removeSubject update both sides of the person-subject link, calling back on the subject with
 * reverse false. The interval list is transient and is rebuilt from the subjects on first use
 * after loading. SubjectDb4oImpl calls addTI and removeTI when a subject of this person gains or
 * loses a placed interval.
 */
package de.pelbera.data.db4o;

import de.pelbera.data.IPerson;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.set.SetFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class PersonDb4oImpl extends TimetableDb4oImpl implements IPerson, Serializable {

	private static final long serialVersionUID = 90263450134829149L;

	private String login;
	
	private List<ISubject> subjects = new ArrayList<ISubject>(3);	
	
	/**
	 * Not serialized, so it is null after deserialization until getTIs rebuilds it.
	 */
	private transient List<ITimeInterval> timeIntervals;

	@Override
	public synchronized void setLogin(String login) {
		this.login = login;
		update();
	}

	@Override
	public synchronized String getLogin() {
		return login;
	}

	@Override
	public synchronized boolean addSubject(ISubject s, boolean reverse) {
		// Unplaced intervals are skipped, so they stay out of the year set, the week set and the
		// interval list; the asserts expect each placed interval to be new to both sets.
		for (ITimeInterval ti : s.getTimeIntervals()) {
			if (ti.isUnplaced()) {
				continue;
			}
			boolean ret = getYearSet().add(ti);
			assert ret;
			ret = getWeekTISet(getCurrentWeek()).add(ti);
			assert ret;
			getTIs().add(ti);
		}
		subjects.add(s);
		// The subject is told with reverse false so it does not call addSubject back on this
		// person, which would recurse without end.
		if (reverse) {
			s.addPerson(this, false);
		}
		update();		
		return true;
	}

	@Override
	public synchronized boolean removeSubject(ISubject s, boolean reverse) {
		// Every interval of the subject is removed from both sets and the list; the asserts expect
		// each one to have been present.
		for (ITimeInterval ti : s.getTimeIntervals()) {
			boolean ret = getYearSet().remove(ti);
			assert ret;
			ret = getWeekTISet(getCurrentWeek()).remove(ti);
			assert ret;
			getTIs().remove(ti);
		}
		subjects.remove(s);
		if (reverse) {
			s.removePerson(this, false);
		}
		update();		
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.pelbera.data.IPerson#getSubjects()
	 */
	@Override
	public synchronized Collection<? extends ISubject> getSubjects() {
		return subjects;
	}

	/**
	 * Returns a fresh TreeSet in the intervals' natural order, so changing it leaves this person
	 * untouched.
	 */
	public synchronized Collection<? extends ITimeInterval> getSortedTimeIntervals() {
		return new TreeSet<ITimeInterval>(getTIs());
	}

	/*
	 * (non-Javadoc)
	 * @see de.pelbera.data.IPerson#getTimeIntervals()
	 */	
	@Override
	public synchronized Collection<? extends ITimeInterval> getTimeIntervals() {
		// Returns the live list, not a copy.
		return getTIs();
	}

	// The time interval list is transient and rebuilt lazily from the subjects' placed intervals.
	private List<ITimeInterval> getTIs() {
		if (timeIntervals == null) {
			timeIntervals = new ArrayList<ITimeInterval>(getSubjects().size());
			for (ISubject s : getSubjects()) {
				for (ITimeInterval ti : s.getTimeIntervals()) {
					if (ti.isUnplaced()) {
						continue;
					}
					boolean ret = timeIntervals.add(ti);
					assert ret: "ti: " + ti + " list:" + timeIntervals;
				}
			}
		}
		return timeIntervals;
	}


	/**
	 * Unlike addSubject, this does not call update(); the calling subject does that after its own
	 * changes.
	 */
	synchronized boolean addTI(ITimeInterval newTI) {
		boolean ret = getYearSet().add(newTI);
		assert ret : toString() + ", ti:" + newTI;
		ret = getWeekTISet(getCurrentWeek()).add(newTI);
		assert ret : toString() + ", ti:" + newTI;
		getTIs().add(newTI);
		return true;
	}

	synchronized boolean removeTI(ITimeInterval oldTI) {
		boolean ret = getYearSet().remove(oldTI);
		assert ret : toString() + ", ti:" + oldTI + " | " + getYearSet().toString();
		ret = getWeekTISet(getCurrentWeek()).remove(oldTI);
		assert ret : toString() + ", ti:" + oldTI + " | " + SetFactory.allTIs(getWeekTISet(getCurrentWeek()));
		getTIs().remove(oldTI);
		return true;
	}
	
	

}
