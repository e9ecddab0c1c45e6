/*
 * Tests AutomaticTT's interval-copy helpers and its removal of hard-constraint violations on small
 * hand-built timetables. Each test registers rooms and subjects in a fresh
 * TimetableObjectCollection through room and subject, then runs the algorithm. It reads the result
 * through removed, which lists, in subject order, the names of subjects whose single interval
 * ended up unplaced.
 */
package de.pelbera.algo;

import static org.junit.Assert.*;

import de.pelbera.algo.itc.ITCDisconnectedDB;
import de.pelbera.algo.itc.ITCPerson;
import de.pelbera.algo.itc.ITCRoom;
import de.pelbera.algo.itc.ITCSubject;
import de.pelbera.algo.itc.ITCTimeInterval;
import de.pelbera.data.DBFactory;
import de.pelbera.data.IPerson;
import de.pelbera.data.IRoom;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.db4o.FeatureDb4oImpl;
import de.pelbera.data.set.YearSetImpl2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AutomaticTTTest {

    private AutomaticTT att;
    private TimetableObjectCollection tt;

    @Before
    public void setUp() {
        // A fresh disconnected database per test, set as the default before any test object is
        // built.
        ITCDisconnectedDB db = new ITCDisconnectedDB();
        DBFactory.setDefaultDB(db);
        att = new AutomaticTT(db);
        tt = new TimetableObjectCollection();
    }

    private ITCRoom room(String name, int capacity) {
        ITCRoom r = new ITCRoom(name);
        r.setCapacity(capacity);
        tt.getRooms().add(r);
        return r;
    }

    /**
     * Builds a subject with persons new people named after it, plus one interval from start
     * lasting duration, linked to room r when r is given.
     */
    private ITCSubject subject(String name, int start, int duration, IRoom r, int persons) {
        ITCSubject s = new ITCSubject(name);
        for (int i = 0; i < persons; i++) {
            s.addPerson(new ITCPerson(name + i), true);
        }
        ITCTimeInterval ti = new ITCTimeInterval();
        ti.setStartTime(start);
        ti.setDuration(duration);
        ti.setSubject(s, true);
        if (r != null) {
            ti.setRoom(r, true);
        }
        tt.getSubjects().add(s);
        return s;
    }

    private List<String> removed() {
        List<String> ret = new ArrayList<String>();
        for (Object o : tt.getSubjects()) {
            ITimeInterval ti = ((ITCSubject) o).getSingleTI();
            if (ti.isUnplaced()) {
                ret.add(((ITCSubject) o).getName());
            }
        }
        return ret;
    }

    @Test
    public void cloneHelpers() {
        ITCRoom r1 = room("r1", 10), r2 = room("r2", 10);
        ITCSubject s = subject("s", 4, 2, r1, 1);
        ITimeInterval ti = s.getSingleTI();

        // The cloneTIWithNew helpers return detached copies: the subject keeps its interval and
        // the rooms keep their lists. A start of 7 plus duration 2 gives end 9.
        ITimeInterval c = att.cloneTIWithNewRoom(ti, r2);
        assertSame(r2, c.getRoom());
        assertEquals(4, c.getStartTime());
        c = att.cloneTIWithNewStartTime(ti, 7);
        assertEquals(7, c.getStartTime());
        assertEquals(9, c.getEndTime());
        assertSame(ti, s.getSingleTI());
        assertEquals(1, r1.getTimeIntervals().size());
        assertTrue(r2.getTimeIntervals().isEmpty());

        // With the same start and room nothing changes, so the very same interval comes back.
        assertSame(ti, att.cloneTIWithUpdatedRoomAndStartTime(ti, 4, r1));
        // The cloneTIWithUpdated helpers put the copy into the subject and move the room's entry
        // from the old interval to the new one.
        c = att.cloneTIWithUpdatedStartTime(ti, 6);
        assertSame(c, s.getSingleTI());
        assertEquals(6, c.getStartTime());
        assertTrue(r1.getTimeIntervals().contains(c) && !r1.getTimeIntervals().contains(ti));
        ti = c;
        c = att.cloneTIWithUpdatedRoom(ti, r2);
        assertSame(c, s.getSingleTI());
        assertTrue(r1.getTimeIntervals().isEmpty());
        assertTrue(r2.getTimeIntervals().contains(c));
        YearSetImpl2 ys = new YearSetImpl2();
        ti = c;
        c = att.cloneTIWithUpdatedYearSet(ti, ys);
        assertSame(ys, c.getYearSet());
        assertSame(c, s.getSingleTI());
        assertEquals(1, r2.getTimeIntervals().size());

        // an interval without a room gets the new one
        ITCSubject n = subject("n", 3, 1, null, 1);
        c = att.cloneTIWithUpdatedRoomAndStartTime(n.getSingleTI(), 5, r1);
        assertSame(r1, c.getRoom());
        assertEquals(5, c.getStartTime());
        assertSame(c, n.getSingleTI());
        assertTrue(r1.getTimeIntervals().contains(c));
    }

    @Test
    public void removesHardConstraintViolations() {
        ITCRoom r1 = room("r1", 10), r2 = room("r2", 1), r3 = room("r3", 10);
        r1.addFeature(new FeatureDb4oImpl("beamer"));
        subject("forbidden", 3, 1, r1, 1).getWeekRaster(0).getAllowed().setAssigned(3, false);
        subject("feature", 5, 1, r1, 1).addFeature(new FeatureDb4oImpl("lab"));
        ITCSubject small = subject("small", 7, 1, r2, 2);
        // person collision: b shares a person with a and loses, having fewer persons
        ITCSubject a = subject("a", 10, 2, r1, 2);
        ITCSubject b = subject("b", 11, 1, r3, 0);
        b.addPerson(a.getPersons().iterator().next(), true);
        // room collision
        subject("c", 20, 1, r1, 1);
        subject("d", 20, 1, r1, 2);
        // precedence: f must come after e
        ITCSubject e = subject("e", 30, 1, r1, 1);
        ITCSubject f = subject("f", 29, 1, r3, 2);
        e.getFollows().add(f);
        f.getBefores().add(e);
        subject("ok", 40, 1, r1, 1);

        // Expected removals, in order: forbidden sits on its disallowed slot 3. Feature wants a
        // lab that r1 lacks. Small puts 2 persons in a room for 1. B shares a's person at 11 and
        // has fewer persons. C clashes with d at 20 in r1 and has fewer persons. E at 30 comes
        // after f at 29, though f must follow e.
        att.removeHardConstraintViolations(tt);

        assertEquals(List.of("forbidden", "feature", "small", "b", "c", "e"), removed());
        for (Object s : tt.getSubjects()) {
            ITimeInterval ti = ((ITCSubject) s).getSingleTI();
            // Every unplaced interval has also lost its room, and every placed one keeps its room.
            assertEquals(ti.isUnplaced(), ti.getRoom() == null);
        }
        assertEquals(0, r1.getWeekTISet(0).getCollisions());
        // R1 started with seven intervals; a, d and ok remain.
        assertEquals(3, r1.getTimeIntervals().size());
        assertEquals(0, a.getPersons().iterator().next().getWeekTISet(0).getCollisions());
        // a person leaves a subject whose interval was unplaced after the person got it
        IPerson p = small.getPersons().iterator().next();
        small.removePerson(p, true);
        // The person keeps no week after leaving, so the unplaced interval left nothing on the
        // person's year set.
        assertTrue(p.getYearSet().getWeeks().isEmpty());
        // a person joins while it is unplaced, then it is placed
        small.addPerson(p, true);
        // Moving the interval to 50 places it, and the person who joined while it was unplaced
        // gets exactly that placed interval.
        ITimeInterval placed = att.cloneTIWithUpdatedStartTime(small.getSingleTI(), 50);
        assertEquals(List.of(placed), new ArrayList<>(p.getTimeIntervals()));
    }

    @Test
    public void keepsIntervalsOnTheEdgeOfEachRule() {
        ITCRoom r1 = room("r1", 2), r2 = room("r2", 10);
        r1.addFeature(new FeatureDb4oImpl("lab"));
        ITCSubject allowed = subject("allowed", 3, 1, r1, 1);
        // Only slot 4 is forbidden, and the interval from 3 with duration 1 ends at 4 without
        // using it.
        allowed.getWeekRaster(0).getAllowed().setAssigned(4, false);
        subject("feature", 5, 1, r1, 1).addFeature(new FeatureDb4oImpl("lab"));
        // Two persons exactly fill r1's capacity of 2.
        subject("full", 7, 1, r1, 2);
        // adjacent in one room and for one person
        ITCSubject a = subject("a", 10, 2, r1, 1);
        // B starts at 12, where a ends, and shares a's person and room r1.
        subject("b", 12, 1, r1, 0).addPerson(a.getPersons().iterator().next(), true);
        // f starts when e ends
        ITCSubject e = subject("e", 30, 1, r1, 1);
        ITCSubject f = subject("f", 31, 1, r2, 1);
        e.getFollows().add(f);
        f.getBefores().add(e);
        // A start of -1 gives an interval that is unplaced from the beginning, and it is the only
        // name expected in the result.
        subject("unplaced", -1, 1, r2, 1);

        att.removeHardConstraintViolations(tt);

        assertEquals(List.of("unplaced"), removed());
        // Six intervals stay in r1: all subjects except f and unplaced, which use r2.
        assertEquals(6, r1.getTimeIntervals().size());
    }
}
