package de.pelbera.data.set;

import de.pelbera.data.ITimeInterval;

/**
 * The time intervals of a timetable, seen in one week.
 */
public interface IWeekTimeIntervalSet {

    /**
     * @return true when the interval was not yet in this set
     */
    public boolean add(ITimeInterval ti);

    /**
     * @return true when the interval was in this set
     */
    public boolean remove(ITimeInterval ti);

    /**
     * Over the slots of the week: the placed intervals of that week beyond the first in each slot.
     */
    public int getCollisions();
}
