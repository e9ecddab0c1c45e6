/*
 * Holds the weeks of a single interval as a bit set, seeded with week 0 so that a new interval
 * takes place in that week. Adding ORs in another interval's weeks; removing subtracts them only
 * when all of them are present.
 */
package de.pelbera.data.set;

import de.pelbera.data.ITimeInterval;

import java.io.Serializable;
import java.util.BitSet;

/**
 * The weeks of one time interval. A new set holds week 0 only.
 */
public class YearSetImpl2 implements IYearSet, Serializable {

    private static final long serialVersionUID = 2392876126578812L;

    private BitSet weeks = new BitSet();

    public YearSetImpl2() {
        weeks.set(0);
    }

    @Override
    public synchronized boolean add(ITimeInterval ti) {
        or(ti.getYearSet());
        return true;
    }

    @Override
    public synchronized boolean remove(ITimeInterval ti) {
        BitSet other = ti.getYearSet().getWeeks();
        // Removal is all or nothing: with this set {0,2} and the other {2,3}, missing is {3}, so
        // nothing changes and false is returned.
        BitSet missing = (BitSet) other.clone();
        missing.andNot(weeks);
        if (!missing.isEmpty()) {
            return false;
        }
        weeks.andNot(other);
        return true;
    }

    @Override
    public synchronized void or(IYearSet yearSet) {
        weeks.or(yearSet.getWeeks());
    }

    @Override
    public synchronized BitSet getWeeks() {
        // Callers get a copy, so changing the returned bits never touches this set.
        return (BitSet) weeks.clone();
    }

    @Override
    public synchronized String toString() {
        return weeks.toString();
    }
}
