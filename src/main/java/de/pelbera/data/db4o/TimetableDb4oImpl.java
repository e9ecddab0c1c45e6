package de.pelbera.data.db4o;

import de.pelbera.data.DBFactory;
import de.pelbera.data.GDB;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.ITimeable;
import de.pelbera.data.ITimetable;
import de.pelbera.data.set.IWeekRaster;
import de.pelbera.data.set.IWeekTimeIntervalSet;
import de.pelbera.data.set.IYearRaster;
import de.pelbera.data.set.IYearSet;
import de.pelbera.data.set.SetFactory;
import de.pelbera.data.set.YearRasterImpl;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * A named timetable object stored in db4o. Ordering and equality use the name alone.
 */
public abstract class TimetableDb4oImpl implements ITimetable, Serializable {

	private static final long serialVersionUID = 61928374650192837L;

	private String name;
	private IYearRaster yearRaster;

	private transient IYearSet yearSet;
	private transient IWeekTimeIntervalSet tis;
	/**
	 * A null tis means no week is cached, whatever value week holds.
	 */
	private transient int week = 0;

	/**
	 * Stores the object when the default database is a db4o database.
	 */
	static void update(ITimeable t) {
		GDB db = DBFactory.getDefaultDB();
		if (db instanceof DBDb4oImpl) {
			((DBDb4oImpl) db).update(t);
		}
	}

	void update() {
		update(this);
	}

	synchronized void internalRollback() {
		week = 0;
		yearSet = null;
		tis = null;
	}

	int getCurrentWeek() {
		return week;
	}

	@Override
	public synchronized void setName(String name) {
		this.name = name;
		update();
	}

	@Override
	public synchronized String getName() {
		return name;
	}

	@Override
	public synchronized IWeekTimeIntervalSet getWeekTISet(int week) {
		// Only one week is cached; asking for another week rebuilds the set.
		if (tis == null || getCurrentWeek() != week) {
			tis = SetFactory.get().createWeekTISet(week);
			this.week = week;
			for (ITimeInterval ti : getTimeIntervals()) {
				tis.add(ti);
			}
		}
		return tis;
	}

	@Override
	public synchronized IYearSet getYearSet() {
		if (yearSet == null) {
			// The weeks of all placed intervals.
			yearSet = SetFactory.get().createComposedYearSet();
			for (ITimeInterval ti : getTimeIntervals()) {
				yearSet.add(ti);
			}
		}
		return yearSet;
	}

	@Override
	public synchronized IYearRaster getYearRaster() {
		if (yearRaster == null) {
			yearRaster = new YearRasterImpl();
		}
		return yearRaster;
	}

	@Override
	public IWeekRaster getWeekRaster(int week) {
		return getYearRaster().getWeekRaster(week);
	}

	/**
	 * The name is the key of a db4o timetable object.
	 */
	@Override
	public Object getID() {
		return getName();
	}

	/**
	 * The object keeps no state of the database; the database stores it on each update.
	 */
	@Override
	public boolean isRegistered() {
		return false;
	}

	@Override
	public void writeProperties(Map<String, Object> properties) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public synchronized int compareTo(Object o) {
		return getName().compareTo(((ITimetable) o).getName());
	}

	@Override
	public synchronized boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof ITimetable) {
			return compareTo(obj) == 0;
		}
		return false;
	}

	@Override
	public synchronized int hashCode() {
		return Objects.hashCode(getName());
	}

	@Override
	public synchronized String toString() {
		return getName();
	}
}
