/*
 * Gives timetables a name property that also defines their identity: compareTo, equals and
 * hashCode all go by the name. Two caches are derived from getTimeIntervals: a year set joining
 * every interval's year set, and an interval set for one week. Each is built lazily, and
 * internalRollback drops both.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.ITimeInterval;
import de.pelbera.data.ITimeable;
import de.pelbera.data.ITimetable;
import de.pelbera.data.set.IWeekTimeIntervalSet;
import de.pelbera.data.set.IYearSet;
import de.pelbera.data.set.SetFactory;

import java.util.List;
import java.util.Objects;

/**
 *
 * @param <T> type of the stored timeables
 */
public abstract class TimetableCayenneImpl<T extends ITimeable>
    extends TimeableCayenneImpl
    implements ITimetable
{

    private static final String NAME_PROPERTY = "name";
    private transient IYearSet yearSet;
    private transient IWeekTimeIntervalSet tis;
    /**
     * Week the cached tis was built for; 0 until getWeekTISet is called.
     */
    private transient int week = 0;

    @Override
    void internalRollback() {
        week = 0;
        yearSet = null;
        tis = null;
    }

    @Override
    public void setName(String name){
        writeProperty(NAME_PROPERTY, name);
    }

    @Override
    public String getName(){
        // Throws NullPointerException if no name has been written.
        return readProperty(NAME_PROPERTY).toString();
    }

    int getCurrentWeek() {
        return week;
    }
    @Override
    public synchronized IWeekTimeIntervalSet getWeekTISet(int week) {
        // Only one week is cached: asking for week 5 and then week 6 rebuilds for 6, and asking
        // for 5 again rebuilds once more.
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
            yearSet = SetFactory.get().createComposedYearSet();
            for (ITimeInterval ti : getTimeIntervals()) {
                // or merges each interval's year set into the composed set.
                yearSet.or(ti.getYearSet());
            }
        }
        return yearSet;
    }

    @Override
    public synchronized int compareTo(Object o) {
        return getName().compareTo(((ITimetable)o).getName());
    }
    @Override
    public synchronized boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && obj instanceof ITimetable) {
            return compareTo(obj) == 0;
        }
        return false;
    }

    @Override
    public synchronized int hashCode() {
        // Objects.hashCode yields 0 for an unset name, and equal names give equal hashes, matching
        // equals.
        return Objects.hashCode(readProperty(NAME_PROPERTY));
    }

    @Override
    public synchronized String toString() {
        return getName();
    }

    @SuppressWarnings("unchecked")
    List<? extends T> getTimeables() {
        return (List<? extends T>)readProperty(TIMEABLES_PROPERTY);
    }
}
