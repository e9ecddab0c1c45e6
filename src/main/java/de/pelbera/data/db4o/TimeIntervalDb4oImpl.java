package de.pelbera.data.db4o;

import de.pelbera.data.IRoom;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.set.IWeekRaster;
import de.pelbera.data.set.IYearRaster;
import de.pelbera.data.set.IYearSet;
import de.pelbera.data.set.YearSetImpl2;

import java.io.Serializable;
import java.util.Map;

/**
 * A time interval stored in db4o. It occupies the slots from its start time up to its end time,
 * the end excluded, in the weeks of its year set. Equality is identity.
 */
public class TimeIntervalDb4oImpl implements ITimeInterval, Serializable, Comparable<ITimeInterval> {

	private static final long serialVersionUID = 3748291056473829L;

	private int start = -1;
	private int duration;
	private IYearSet yearSet = new YearSetImpl2();
	private ISubject subject;
	private IRoom room;

	@Override
	public synchronized int getStartTime() {
		return start;
	}

	@Override
	public synchronized void setStartTime(int startTime) {
		start = startTime;
		update();
	}

	@Override
	public synchronized int getDuration() {
		return duration;
	}

	@Override
	public synchronized void setDuration(int duration) {
		this.duration = duration;
		update();
	}

	@Override
	public synchronized int getEndTime() {
		return start + duration;
	}

	@Override
	public synchronized IYearSet getYearSet() {
		return yearSet;
	}

	@Override
	public synchronized void setYearSet(IYearSet yearSet) {
		this.yearSet = yearSet;
		update();
	}

	@Override
	public synchronized ISubject getSubject() {
		return subject;
	}

	@Override
	public synchronized void setSubject(ISubject subject, boolean reverse) {
		this.subject = subject;
		if (reverse && subject != null) {
			subject.addTimeInterval(this, false);
		}
		update();
	}

	@Override
	public synchronized IRoom getRoom() {
		return room;
	}

	@Override
	public synchronized void setRoom(IRoom room, boolean reverse) {
		this.room = room;
		if (reverse && room != null) {
			room.addTimeInterval(this, false);
		}
		update();
	}

	@Override
	public synchronized boolean isUnplaced() {
		return start < 0;
	}

	/**
	 * True when both take place in a common week and share a slot.
	 */
	@Override
	public synchronized boolean overlapps(ITimeInterval ti) {
		return yearSet.getWeeks().intersects(ti.getYearSet().getWeeks())
				&& start < ti.getEndTime() && ti.getStartTime() < getEndTime();
	}

	/**
	 * By start time; intervals starting together keep an arbitrary but fixed order, so that a
	 * sorted set holds all of them.
	 */
	@Override
	public int compareTo(ITimeInterval o) {
		int ret = Integer.compare(getStartTime(), o.getStartTime());
		if (ret == 0 && this != o) {
			ret = Integer.compare(System.identityHashCode(this), System.identityHashCode(o));
		}
		return ret;
	}

	void update() {
		TimetableDb4oImpl.update(this);
	}

	/**
	 * An interval has no key of its own.
	 */
	@Override
	public Object getID() {
		return this;
	}

	@Override
	public boolean isRegistered() {
		return false;
	}

	@Override
	public void writeProperties(Map<String, Object> properties) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public IYearRaster getYearRaster() {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public IWeekRaster getWeekRaster(int week) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public synchronized String toString() {
		return subject + "[" + start + "-" + getEndTime() + "]@" + room;
	}
}
