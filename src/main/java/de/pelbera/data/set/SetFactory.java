package de.pelbera.data.set;

import de.pelbera.data.ITimeInterval;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Creates the sets that the timetable objects keep.
 */
public class SetFactory {

    private static final SetFactory instance = new SetFactory();

    private SetFactory() {
    }

    public static SetFactory get() {
        return instance;
    }

    public PersonSet createPersonSet() {
        return new PersonSet();
    }

    public RoomSet createRoomSet() {
        return new RoomSet();
    }

    public FeatureSet createFeatureSet() {
        return new FeatureSet();
    }

    public IWeekTimeIntervalSet createWeekTISet(int week) {
        return new WeekTISet(week);
    }

    public IYearSet createComposedYearSet() {
        return new YearSetImpl3();
    }

    /**
     * @return the intervals held by the set, for messages
     */
    public static Collection<ITimeInterval> allTIs(IWeekTimeIntervalSet set) {
        return Collections.unmodifiableSet(((WeekTISet) set).tis);
    }

    /**
     * Holds placed intervals; only those of its week can collide. An unplaced interval takes no
     * slot: adding or removing one answers true and holds nothing. An interval occupies the slots
     * from its start time up to its end time, the end excluded.
     */
    private static class WeekTISet implements IWeekTimeIntervalSet {

        private final int week;
        private final Set<ITimeInterval> tis = new HashSet<ITimeInterval>();

        WeekTISet(int week) {
            this.week = week;
        }

        @Override
        public synchronized boolean add(ITimeInterval ti) {
            return ti.isUnplaced() || tis.add(ti);
        }

        @Override
        public synchronized boolean remove(ITimeInterval ti) {
            return tis.remove(ti) || ti.isUnplaced();
        }

        @Override
        public synchronized int getCollisions() {
            Map<Integer, Integer> slots = new HashMap<Integer, Integer>();
            int collisions = 0;
            for (ITimeInterval ti : tis) {
                if (ti.isUnplaced() || !ti.getYearSet().getWeeks().get(week)) {
                    continue;
                }
                for (int slot = ti.getStartTime(); slot < ti.getEndTime(); slot++) {
                    if (slots.merge(slot, 1, Integer::sum) > 1) {
                        collisions++;
                    }
                }
            }
            return collisions;
        }
    }
}
