/*
 * Lends each week its own raster of allowed start slots, creating it on the first request and
 * keeping it in a map, so later requests return the same object and changes to it last. A raster
 * stores only the cleared slots, so a fresh one allows every slot.
 */
package de.pelbera.data.set;

import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one week raster per week.
 */
public class YearRasterImpl implements IYearRaster, Serializable {

    private static final long serialVersionUID = 7362548109283746L;

    private final Map<Integer, IWeekRaster> weeks = new HashMap<Integer, IWeekRaster>();

    @Override
    public synchronized IWeekRaster getWeekRaster(int week) {
        // computeIfAbsent under the lock makes two requests for one week share a raster; the week
        // is not range-checked, so any int, even a negative one, gets its own raster.
        return weeks.computeIfAbsent(week, w -> new WeekRaster());
    }

    private static class WeekRaster implements IWeekRaster, Serializable {

        private static final long serialVersionUID = 2837465019283745L;

        private final IRaster allowed = new Raster();

        @Override
        public IRaster getAllowed() {
            return allowed;
        }
    }

    /**
     * Every slot is assigned until it is cleared.
     */
    private static class Raster implements IRaster, Serializable {

        private static final long serialVersionUID = 9182736450918273L;

        /**
         * Set bits mark cleared slots, so an empty BitSet means every slot is allowed; BitSet
         * throws IndexOutOfBoundsException for a negative slot.
         */
        private final BitSet cleared = new BitSet();

        @Override
        public synchronized boolean isAssigned(int slot) {
            return !cleared.get(slot);
        }

        @Override
        public synchronized void setAssigned(int slot, boolean assigned) {
            // The bit is the inverse of the flag: setAssigned(5, false) sets bit 5, after which
            // isAssigned(5) is false.
            cleared.set(slot, !assigned);
        }
    }
}
