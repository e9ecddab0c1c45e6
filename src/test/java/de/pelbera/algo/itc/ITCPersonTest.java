package de.pelbera.algo.itc;

import static org.junit.Assert.*;

import de.pelbera.data.DBFactory;
import de.pelbera.data.IPerson;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ITCPersonTest {

    private ITCDisconnectedDB db;

    @Before
    public void setUp() {
        db = new ITCDisconnectedDB();
        DBFactory.setDefaultDB(db);
    }

    /**
     * Gives the person one subject per start time; every second subject gets its interval before
     * the person joins, the others after.
     */
    private ITCPerson person(int... starts) {
        ITCPerson p = db.register(new ITCPerson("student"));
        ITCRoom r = db.register(new ITCRoom("room"));
        for (int i = 0; i < starts.length; i++) {
            ISubject s = db.register(new ITCSubject("s" + i));
            ITimeInterval ti = db.register(new ITCTimeInterval());
            ti.setStartTime(starts[i]);
            ti.setDuration(1);
            if (i % 2 == 0) {
                p.addSubject(s, true);
                s.addTimeInterval(ti, true);
            } else {
                ti.setSubject(s, true);
                s.addPerson(p, true);
            }
            r.addTimeInterval(ti, true);
            assertSame(r, ti.getRoom());
            assertSame(s, ti.getSubject());
            assertTrue(s.getPersons().contains(p) && p.getSubjects().contains(s));
        }
        // unplaced intervals stay with the subject
        assertEquals(Arrays.stream(starts).filter(t -> t >= 0).count(), p.getTimeIntervals().size());
        return p;
    }

    @Test
    public void countsSoftConstraintViolations() {
        assertEquals(9, db.getDBProperties().getDayDuration());
        // day 0: four in a row; day 1: one class in the last slot; day 2: two, one in the last slot
        ITCPerson p = person(0, 1, 2, 3, 17, 24, 26, -1);
        assertEquals(2, p.getSuccessiveViolation());
        assertEquals(1, p.getSingleViolation());
        assertEquals(2, p.getEndViolation());
        assertEquals(5, p.getSoftConstraintViolations());
        assertEquals(0, p.getWeekTISet(0).getCollisions());

        IPerson q = person(0, 0);
        assertEquals(1, q.getWeekTISet(0).getCollisions());
        q.removeSubject(q.getSubjects().iterator().next(), true);
        assertEquals(0, q.getWeekTISet(0).getCollisions());
        assertEquals(1, q.getTimeIntervals().size());
    }

    @Test
    public void runsAndSingleClassesEndWithTheDay() {
        // 8 ends day 0, 9 to 11 are the first slots of day 1
        ITCPerson p = person(8, 9, 10, 11);
        assertEquals(1, p.getSuccessiveViolation());
        assertEquals(1, p.getSingleViolation());
        assertEquals(1, p.getEndViolation());
        // the last slot of the week is an end slot; 45 is on no day
        p = person(43, 44, 45);
        assertEquals(0, p.getSuccessiveViolation());
        assertEquals(1, p.getEndViolation());
    }

    @Test
    public void yearSetCountsAnIntervalPlacedAfterThePersonsJoinedOnce() {
        ISubject maths = db.register(new ITCSubject("maths"));
        IPerson anna = db.register(new ITCPerson("anna")), ben = db.register(new ITCPerson("ben"));
        maths.addPerson(anna, true);
        maths.addPerson(ben, true);
        ITimeInterval ti = db.register(new ITCTimeInterval());
        ti.setStartTime(3);
        ti.setSubject(maths, true);
        assertEquals("{0=1}", anna.getYearSet().toString());
        ben.removeSubject(maths, true);
        assertTrue(ben.getYearSet().getWeeks().isEmpty());
    }
}
