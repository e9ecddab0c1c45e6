package de.pelbera.data.set;

import de.pelbera.data.ITimeInterval;

import java.util.BitSet;

/**
 * The weeks of a year in which something takes place.
 */
public interface IYearSet {

    /**
     * Adds the weeks of the interval's year set.
     */
    public boolean add(ITimeInterval ti);

    /**
     * Takes the weeks of the interval's year set away again.
     * @return false when the interval's weeks are not all in this set
     */
    public boolean remove(ITimeInterval ti);

    /**
     * Adds the weeks of the given year set.
     */
    public void or(IYearSet yearSet);

    /**
     * @return a copy of the weeks in which this set takes place
     */
    public BitSet getWeeks();
}
