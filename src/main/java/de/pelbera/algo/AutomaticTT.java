package de.pelbera.algo;

import de.pelbera.algo.itc.ITCSubject;
import de.pelbera.data.GDB;
import de.pelbera.data.IPerson;
import de.pelbera.data.IRoom;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.set.IRaster;
import de.pelbera.data.set.IWeekTimeIntervalSet;
import de.pelbera.data.set.IYearSet;
import de.symevik.util.GLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutomaticTT {
	private GDB db;

	public AutomaticTT(GDB db) {
		this.db = db;
	}

	/**
	 * Clones without touching links: the subject and room still hold the old interval, and the
	 * clone is not added to them.
	 */
	public ITimeInterval cloneTIWithNewRoom(ITimeInterval oldTI, IRoom newRoom) {
		assert (newRoom != null);
		ITimeInterval newTI = db.cloneTI(oldTI);
		newTI.setRoom(newRoom, false);
		return newTI;
	}

	/**
	 * Like cloneTIWithNewRoom, the clone is not linked to the subject or the room.
	 */
	public ITimeInterval cloneTIWithNewStartTime(ITimeInterval oldTI,
			int newStartTime) {
		ITimeInterval newTI = db.cloneTI(oldTI);
		newTI.setStartTime(newStartTime);
		return newTI;
	}

	/**
	 * Returns oldTI itself when the start time and room already match. The start time changes
	 * first and the room change clones that result, so the subject ends linked to the last clone
	 * only.
	 */
	final public ITimeInterval cloneTIWithUpdatedRoomAndStartTime(
			ITimeInterval oldTI, int newStartTime, IRoom newRoom) {
		ITimeInterval ret = oldTI;
		// First the new timeinterval should get a start time and an new room
		if (ret.getStartTime() != newStartTime) {
			// otherwise the old room data structure must be updated
			// e.g. different number of collisions
			ret = cloneTIWithUpdatedStartTime(ret, newStartTime);
		}
		if (ret.getRoom() == null ? newRoom != null : !ret.getRoom().equals(newRoom)) {
			// otherwise the old room data structure must be updated
			// e.g. different number of collisions
			ret = cloneTIWithUpdatedRoom(ret, newRoom);
		}
		return ret;
	}

	/**
	 * The subject swaps the old interval for the clone; the old room only loses the old interval.
	 */
	public ITimeInterval cloneTIWithUpdatedRoom(ITimeInterval oldTI,
			IRoom newRoom) {
		IRoom oldRoom = oldTI.getRoom();
		ISubject s = oldTI.getSubject();
		ITimeInterval newTI = db.cloneTI(oldTI);
		newTI.setRoom(newRoom, true);
		// all associations between older objects needs to be updated
		if (s != null) {
			s.removeTimeInterval(oldTI, false);
			s.addTimeInterval(newTI, false);
		}
		if (oldRoom != null) {
			oldRoom.removeTimeInterval(oldTI, false);
		}
		return newTI;
	}

	/**
	 * Clones the time interval and updates the links to the subject, room
	 * 
	 * @param oldTI
	 * @param newStartTime
	 * @return
	 */
	public ITimeInterval cloneTIWithUpdatedStartTime(ITimeInterval oldTI,
			int newStartTime) {
		// old links
		ISubject s = oldTI.getSubject();
		IRoom r = oldTI.getRoom();
		ITimeInterval newTI = db.cloneTI(oldTI);
		newTI.setStartTime(newStartTime);
		// all associations between older objects needs to be updated
		if (s != null) {
			s.removeTimeInterval(oldTI, false);
			s.addTimeInterval(newTI, false);
		}
		if (r != null) {
			r.removeTimeInterval(oldTI, false);
			r.addTimeInterval(newTI, false);
		}
		return newTI;
	}

	public ITimeInterval cloneTIWithUpdatedYearSet(ITimeInterval oldTI,
			IYearSet newYearSet) {

		IRoom r = oldTI.getRoom();
		ITimeInterval newTI = db.cloneTI(oldTI);
		newTI.setYearSet(newYearSet);

		// all associations between older objects needs to be updated
		ISubject s = oldTI.getSubject();
		if (s != null) {
			s.removeTimeInterval(oldTI, false);
			s.addTimeInterval(newTI, false);
		}
		if (r != null) {
			r.removeTimeInterval(oldTI, false);
			r.addTimeInterval(newTI, false);
		}
		return newTI;
	}

	/**
	 * Expects every subject to be an ITCSubject with one interval; other subject types fail the
	 * cast.
	 */
	public void removeHardConstraintViolations(
			TimetableObjectCollection timetableObjects) {
		GLog.debug2("Removing hard-constraint violations...");
		List<ITimeInterval> allTIs = new LinkedList<ITimeInterval>();
		for (ISubject s : timetableObjects.getSubjects()) {
			allTIs.add(((ITCSubject) s).getSingleTI());
		}

		Iterator<ITimeInterval> tiIter = allTIs.iterator();
		// I. remove time intervals placed on a start time that is not allowed
		// for their subject
		while (tiIter.hasNext()) {
			ITimeInterval tmpTI = tiIter.next();
			if (tmpTI.isUnplaced()) {
				tiIter.remove();
				continue;
			}
			// Only week raster 0 decides whether a start time is allowed.
			IRaster raster = tmpTI.getSubject().getWeekRaster(0).getAllowed();
			if (!raster.isAssigned(tmpTI.getStartTime())) {
				removeTimeInterval(tmpTI);
				tiIter.remove();
			}
		}
		// II. remove time intervals whose room lacks features needed by
		// the subject
		tiIter = allTIs.iterator();
		while (tiIter.hasNext()) {
			ITimeInterval tmpTI = tiIter.next();
			// Every interval left here is placed, so it must have a room.
			if (!tmpTI.getRoom().getFeatures()
					.containsAll(tmpTI.getSubject().getFeatures())) {
				removeTimeInterval(tmpTI);
				tiIter.remove();
			}
		}

		Set<ITimeInterval> allMarkedTimeIntervals = new HashSet<ITimeInterval>();
		// IV. Check if there are rooms which have not the needed capacity
		for (IRoom r : timetableObjects.getRooms()) {
			int cap = r.getCapacity();
			for (ITimeInterval ti : r.getTimeIntervals()) {
				if (ti.isUnplaced()) {
					continue;
				}
				if (ti.getSubject().getPersons().size() > cap) {
					// only mark them not to destroy the implicit list
					allMarkedTimeIntervals.add(ti);
				}
			}
		}
		for (ITimeInterval ti : allMarkedTimeIntervals) {
			allTIs.remove(ti);
			removeTimeInterval(ti);
		}
		Map<ITimeInterval, TimeIntervalEntry> evaluationMap = new HashMap<ITimeInterval, TimeIntervalEntry>(
				allTIs.size());
		int tiCounter = 0;
		// Every entry is rebuilt on each pass, because removing one interval changes the partners
		// of the others. One interval is removed per pass, and the loop ends once no placed
		// interval has a partner.
		while (true) {
			evaluationMap.clear();
			tiIter = allTIs.iterator();
			while (tiIter.hasNext()) {
				ITimeInterval tmpTI = tiIter.next();
				if (tmpTI.isUnplaced()) {
					tiIter.remove();
					continue;
				}
				TimeIntervalEntry e = new TimeIntervalEntry(tmpTI);
				if (e.getCollisionPartners() > 0) {
					evaluationMap.put(tmpTI, e);
				}
			}
			if (evaluationMap.size() == 0) {
				// all collisions where removed
				break;
			}

			// Calculate the worst time interval
			int max = Integer.MIN_VALUE;
			// Seeded with any key so that maxTI is never null.
			ITimeInterval maxTI = evaluationMap.keySet().iterator().next();
			for (TimeIntervalEntry entry : evaluationMap.values()) {
				int eval = entry.getEvaluation(evaluationMap);
				if (eval > max) {
					max = eval;
					maxTI = entry.getTimeInterval();
				}
			}
			removeTimeInterval(maxTI);
			tiCounter++;
		}

		GLog.debug2("Null Counter:" + nullCounter + " tiCounter:" + tiCounter);
	}

	private final void removeTimeInterval(ITimeInterval ti) {
		// Clones to start time -1 with no room, which unlinks it from subject and room. The
		// original is still held in allTIs, so it also gets start time -1.
		cloneTIWithUpdatedRoomAndStartTime(ti, -1, null);
		ti.setStartTime(-1);
	}

	/**
	 * Static and never reset, so it counts across all calls and instances.
	 */
	private static int nullCounter = 0;

	/**
	 * Scores one colliding interval against the current evaluation map; entries are built fresh on
	 * every pass.
	 */
	private static class TimeIntervalEntry {
		private int personNumber;
		private int collisionPartnerPersonSum;
		private Set<ITimeInterval> collisionPartner;
		private ITimeInterval baseTI;

		public TimeIntervalEntry(ITimeInterval baseTI) {
			this.baseTI = baseTI;
			collisionPartner = new HashSet<ITimeInterval>();
			// person collisions
			ISubject baseSubject = baseTI.getSubject();

			// Partners go into a set, so an interval that clashes through several persons, the
			// room and precedence is counted once.
			for (IPerson p : baseSubject.getPersons()) {
				IWeekTimeIntervalSet set = p.getWeekTISet(0);
				if (set.getCollisions() > 0) {
					for (ITimeInterval ti : p.getTimeIntervals()) {
						if (ti.isUnplaced()) {
							continue;
						}
						// Actually this compare should be unnecessary but
						// it is easy to introduce a bug in the rest of the
						// algorithm
						if (ti != baseTI) {
							if (ti.overlapps(baseTI)) {
								collisionPartner.add(ti);
							}
						}
					}
				}
			}
			// Assumes a placed interval with a room.
			IWeekTimeIntervalSet set = baseTI.getRoom().getWeekTISet(0);
			if (set.getCollisions() > 0) {
				for (ITimeInterval ti : baseTI.getRoom().getTimeIntervals()) {
					// Actually this compare should be unnecessary but
					// it is easy to introduce a bug in the rest of the
					// algorithm
					if (ti != baseTI) {
						if (!ti.isUnplaced() && ti.overlapps(baseTI)) {
							collisionPartner.add(ti);
						}
					}
				}
			}

			// precedence constraints
			ITCSubject itcSubject = (ITCSubject) baseTI
					.getSubject();
			// A follows subject must start no earlier than this one ends; a befores subject must
			// end no later than this one starts.
			for (ITCSubject s : itcSubject.getFollows()) {
				ITimeInterval ti = s.getSingleTI();
				if (ti.isUnplaced()) {
					continue;
				}
				if (baseTI.getEndTime() > ti.getStartTime()) {
					collisionPartner.add(ti);
				}
			}
			for (ITCSubject s : itcSubject.getBefores()) {
				ITimeInterval ti = s.getSingleTI();
				if (ti.isUnplaced()) {
					continue;
				}
				if (ti.getEndTime() > baseTI.getStartTime()) {
					collisionPartner.add(ti);
				}
			}

			// Save the sum of the partner number
			personNumber = baseSubject.getPersons().size();
			for (ITimeInterval ti : collisionPartner) {
				assert (!ti.isUnplaced()) : ti;
				collisionPartnerPersonSum += ti.getSubject().getPersons()
						.size();
			}
		}

		public ITimeInterval getTimeInterval() {
			return baseTI;
		}

		public int getCollisionPartnerPersonSum() {
			return collisionPartnerPersonSum;
		}

		public int getCollisionPartners() {
			return collisionPartner.size();
		}

		/**
		 * Evaluation of this timeinterval. The higher the worser.
		 * 
		 * @param evaluationMap
		 *            contains all timeintervals and their entry that have a
		 *            collision.
		 * @return
		 */
		public int getEvaluation(Map<ITimeInterval, TimeIntervalEntry> evaluationMap) {
			// Example: 3 persons, two partners with 2 and 4 persons, each with a partner person
			// sum of 3: -3 + 6 - (3 + 3) - 2*3 = -9.
			int evaluation = -personNumber;
			evaluation += collisionPartnerPersonSum;
			// the time intervals that get worser by moving them to another
			// place

			for (ITimeInterval ti : collisionPartner) {
				TimeIntervalEntry entry = evaluationMap.get(ti);
				if (entry != null) {
					evaluation -= entry.getCollisionPartnerPersonSum();
				} else {
					nullCounter++;
					GLog.log(ti + " startTime:" + ti.getStartTime()
							+ "\t map:  " + evaluationMap.toString());

				}

			}
			evaluation -= collisionPartner.size() * personNumber;
			return evaluation;
		}
	}

}
