/*
 * Merges the weeks of many intervals by counting, for each week, how many added intervals take
 * place in it, so removing one interval drops a week only once no other interval holds it.
 * getWeeks reports each week that has a count, and unplaced intervals are skipped on add and on
 * remove alike, which keeps the counts balanced.
 */
package de.pelbera.data.set;

import de.pelbera.data.ITimeInterval;

import java.util.BitSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * The weeks of many time intervals: for each week it counts how many of them take place in it. An
 * unplaced interval takes no week.
 */
public class YearSetImpl3 implements IYearSet {

    private final Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();

    @Override
    public synchronized boolean add(ITimeInterval ti) {
        if (!ti.isUnplaced()) {
            or(ti.getYearSet());
        }
        return true;
    }

    @Override
    public synchronized boolean remove(ITimeInterval ti) {
        if (ti.isUnplaced()) {
            return true;
        }
        BitSet weeks = ti.getYearSet().getWeeks();
        // The first pass only checks: if any week of the interval has no count, nothing is changed
        // and false is returned.
        for (int w = weeks.nextSetBit(0); w >= 0; w = weeks.nextSetBit(w + 1)) {
            if (!counts.containsKey(w)) {
                return false;
            }
        }
        for (int w = weeks.nextSetBit(0); w >= 0; w = weeks.nextSetBit(w + 1)) {
            // With week 3 counted 2, removal leaves 1; with a count of 1, returning null deletes
            // the key, so getWeeks stops reporting week 3.
            counts.computeIfPresent(w, (week, c) -> c > 1 ? c - 1 : null);
        }
        return true;
    }

    @Override
    public synchronized void or(IYearSet yearSet) {
        BitSet weeks = yearSet.getWeeks();
        for (int w = weeks.nextSetBit(0); w >= 0; w = weeks.nextSetBit(w + 1)) {
            // Each call counts one use per week, so OR-ing the same set twice takes two removals
            // to clear it.
            counts.merge(w, 1, Integer::sum);
        }
    }

    @Override
    public synchronized BitSet getWeeks() {
        BitSet weeks = new BitSet();
        for (int w : counts.keySet()) {
            weeks.set(w);
        }
        return weeks;
    }

    @Override
    public synchronized String toString() {
        return counts.toString();
    }
}
