/*
 * Checks the set types made by the set factory: week interval sets that count slot collisions
 * among placed intervals, composed and single year sets that track weeks, and feature and room
 * sets that answer whether a call changed them. Each interval comes from the ti helper with only a
 * start and a duration; a negative start means unplaced.
 */
package de.pelbera.data.set;

import static org.junit.Assert.*;

import de.pelbera.data.ITimeInterval;
import de.pelbera.data.db4o.FeatureDb4oImpl;
import de.pelbera.data.db4o.TimeIntervalDb4oImpl;

import org.junit.Test;

public class SetsTest {

    private static ITimeInterval ti(int start, int duration) {
        ITimeInterval ti = new TimeIntervalDb4oImpl();
        ti.setStartTime(start);
        ti.setDuration(duration);
        return ti;
    }

    @Test
    public void weekSetCountsCollisionsOfPlacedIntervalsPerSlot() {
        IWeekTimeIntervalSet set = SetFactory.get().createWeekTISet(0);
        ITimeInterval a = ti(0, 2), unplaced = ti(-1, 3);
        assertTrue(set.add(a));
        assertFalse(set.add(a));
        assertTrue(set.add(ti(2, 1)));
        assertTrue(set.add(unplaced));
        // a covers slots 0 and 1 and the next one covers slot 2, so nothing overlaps; the unplaced
        // interval is held but takes no slot.
        assertEquals(0, set.getCollisions());
        // slot 1 holds three intervals, slot 2 two
        set.add(ti(1, 1));
        set.add(ti(1, 2));
        // Each slot counts its intervals beyond the first: slot 1 gives 3 - 1 = 2 and slot 2 gives
        // 1, total 3; without a, slot 1 holds two, so the total is 2.
        assertEquals(3, set.getCollisions());
        assertTrue(set.remove(a));
        assertFalse(set.remove(a));
        assertEquals(2, set.getCollisions());
        // allTIs leaves out the unplaced interval, although the set still holds it, as the
        // successful remove shows.
        assertFalse(SetFactory.allTIs(set).contains(unplaced));
        assertTrue(set.remove(unplaced));

        // the intervals take place in week 0 only
        IWeekTimeIntervalSet week1 = SetFactory.get().createWeekTISet(1);
        week1.add(ti(0, 1));
        week1.add(ti(0, 1));
        assertEquals(0, week1.getCollisions());
    }

    @Test
    public void yearSetsCountWeeks() {
        ITimeInterval a = ti(0, 1), b = ti(-1, 1);
        IYearSet composed = SetFactory.get().createComposedYearSet();
        assertFalse(composed.remove(a));
        assertTrue(composed.add(a));
        // The composed set counts per interval: add and the or with a's own year set mark week 0
        // twice, so the first remove keeps week 0 and the second clears it.
        composed.or(a.getYearSet());
        assertTrue(composed.remove(a));
        assertTrue(composed.getWeeks().get(0));
        assertTrue(composed.remove(a));
        assertTrue(composed.getWeeks().isEmpty());
        assertFalse(composed.remove(a));
        // an unplaced interval takes no week
        assertTrue(composed.add(b));
        assertTrue(composed.getWeeks().isEmpty());
        assertTrue(composed.remove(b));

        // YearSetImpl2 starts with week 0 set; after a removal, adding even an unplaced interval
        // marks week 0 again.
        IYearSet single = new YearSetImpl2();
        assertEquals("{0}", single.getWeeks().toString());
        assertTrue(single.remove(a));
        assertFalse(single.remove(a));
        assertTrue(single.add(b));
        assertTrue(single.getWeeks().get(0));
        // overlapps holds only when slots are shared: a in slot 0 meets slots 0 to 2 but not slot
        // 1.
        assertTrue(a.overlapps(ti(0, 3)) && !a.overlapps(ti(1, 1)));
    }

    @Test
    public void setsAnswerWhetherTheyChanged() {
        FeatureSet fs = SetFactory.get().createFeatureSet();
        assertTrue(fs.add(new FeatureDb4oImpl("lab")));
        // Features compare by name, so a second lab is refused, and clear answers whether it
        // removed one.
        assertFalse(fs.add(new FeatureDb4oImpl("lab")));
        assertTrue(fs.clear(new FeatureDb4oImpl("lab")));
        assertFalse(fs.clear(new FeatureDb4oImpl("lab")));

        RoomSet rs = SetFactory.get().createRoomSet();
        // The room set accepts null, and a second null is reported as a change too.
        assertTrue(rs.add(null));
        assertTrue(rs.add(null));

        // The allowed raster of week 0 starts with slot 44 assigned and can be toggled both ways.
        IRaster allowed = new YearRasterImpl().getWeekRaster(0).getAllowed();
        assertTrue(allowed.isAssigned(44));
        allowed.setAssigned(44, false);
        assertFalse(allowed.isAssigned(44));
        allowed.setAssigned(44, true);
        assertTrue(allowed.isAssigned(44));
    }
}
