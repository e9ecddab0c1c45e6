/*
 * Models a room with a capacity, a set of features and the time intervals held in it, with placed
 * intervals also entered in the inherited year set and the current week's set. addTimeInterval and
 * removeTimeInterval keep the interval's room link in step through the reverse flag. Features are
 * held twice, in a HashSet and in a FeatureSet, both created together on first use by getFeatures.
 */
package de.pelbera.data.db4o;

import de.pelbera.data.IFeature;
import de.pelbera.data.IRoom;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.set.FeatureSet;
import de.pelbera.data.set.SetFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomDb4oImpl extends TimetableDb4oImpl implements IRoom,Serializable {

	private static final long serialVersionUID = 846878949320462L;

	/**
	 * features and fs are created together in getFeatures, and addFeature and removeFeature keep
	 * them holding the same members.
	 */
	private Set<IFeature> features;
	private FeatureSet fs;
	private int capacity;
	
	private List<ITimeInterval> timeintervals = new ArrayList<ITimeInterval>(2);

	/*
	 * (non-Javadoc)
	 * @see de.pelbera.data.IRoom#setCapacity(int)
	 */
	@Override
	public synchronized void setCapacity(int capacity) {
		this.capacity = capacity;
		update();
	}

	/*
	 * (non-Javadoc)
	 * @see de.pelbera.data.IRoom#getCapacity()
	 */
	@Override
	public synchronized int getCapacity() {
		return capacity;
	}

	@Override
	public synchronized boolean addTimeInterval(ITimeInterval ti, boolean reverse) {
		if (!ti.isUnplaced()) {
			boolean ret = getYearSet().add(ti);
			assert ret : this + ": " + ti.toString();
			getWeekTISet(getCurrentWeek()).add(ti);			
			assert ret : this + ": " + ti.toString();
		}
		// Unplaced intervals are still listed here even though they are not in the year or week
		// sets.
		timeintervals.add(ti);
		if (reverse) {
			// Passing false stops the interval from calling addTimeInterval back on this room.
			ti.setRoom(this,false);
		}
		update();
		return true;
	}

	@Override
	public synchronized boolean removeTimeInterval(ITimeInterval ti, boolean reverse) {
		if (!ti.isUnplaced()) {
			boolean ret = getYearSet().remove(ti);
			assert ret : this + ": " + ti.toString();
			ret = getWeekTISet(getCurrentWeek()).remove(ti);
			assert ret : this + ": " + ti.toString() + " | " + SetFactory.allTIs(getWeekTISet(getCurrentWeek()));
		}
		timeintervals.remove(ti);
		if (reverse) {
			// Setting the room to null detaches the interval, again with false to prevent a call
			// back.
			ti.setRoom(null,false);
		}
		update();
		return true;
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
		// fs is changed only when the HashSet membership changed, so adding a feature twice
		// returns false and leaves fs as it was.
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
			// FeatureSet removes a member through clear rather than remove.
			boolean ret = fs.clear(f);
			assert ret : fs + " try to remove:" + f;
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see de.pelbera.data.IRoom#getTimeIntervals()
	 */
	@Override
	public synchronized Collection<? extends ITimeInterval> getTimeIntervals() {
		return timeintervals;
	}

	@Override
	public FeatureSet getFeatureSet() {
		// getFeatures creates fs alongside features when features is still null.
		if (fs == null) {
			getFeatures();
		}
		return fs;
	}

	
}
