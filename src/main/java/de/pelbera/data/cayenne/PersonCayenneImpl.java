/*
 * Cayenne entity for a person whose to-many relationship timeables holds subjects. Adding or
 * removing a subject also adds or removes each of that subject's time intervals in the year set
 * and in the current week's set, so those sets hold the person's scheduled intervals. The reverse
 * flag decides whether the subject is told about the change as well. Every method that changes
 * state is synchronized on the instance.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.IPerson;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.set.SetFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <b>connective entity as a person:</b> wrapper of a person entity from DB and
 * of a person instance from application
 */
public class PersonCayenneImpl extends TimetableCayenneImpl<ISubject> implements IPerson, Serializable {

    private static final long serialVersionUID = 427642173352356234L;
    protected static final String LOGIN_PROPERTY = "login";
    private static final String SUBJECTS_PROPERTY = "timeables";
    /**
     * The only to-many relationship reported to the base class through getToManyRelationShips.
     */
    private static final String[] toManyTargets = new String[]{SUBJECTS_PROPERTY};

    @Override
    String[] getToManyRelationShips() {
        return toManyTargets;
    }

    public void setLogin(String login) {
        writeProperty(LOGIN_PROPERTY, login);
    }

    public String getLogin() {
        return readProperty(LOGIN_PROPERTY).toString();
    }

    @Override
    public synchronized boolean addSubject(ISubject s, boolean reverse) {
        // With assertions on, each interval must be new to both sets, so adding a subject whose
        // intervals are already present fails.
        for (ITimeInterval ti : s.getTimeIntervals()) {
            boolean ret = getYearSet().add(ti);
            assert ret;
            ret = getWeekTISet(getCurrentWeek()).add(ti);
            assert ret;
        }
        super.addToManyTarget(s, SUBJECTS_PROPERTY, false);
        // Only the initiating side passes reverse as true; the subject is then called with false.
        if (reverse) {
            s.addPerson(this, false);
        }
        return true;
    }

    @Override
    public synchronized boolean removeSubject(ISubject s, boolean reverse) {
        for (ITimeInterval ti : s.getTimeIntervals()) {
            boolean ret = getYearSet().remove(ti);
            assert ret;
            ret = getWeekTISet(getCurrentWeek()).remove(ti);
            assert ret;
        }
        super.removeToManyTarget(s, SUBJECTS_PROPERTY, false);
        if (reverse) {
            s.removePerson(this, false);
        }
        return true;
    }

    public Collection<? extends ISubject> getSubjects() {
        return getTimeables();
    }

    /**
     * Builds a new list from the subjects' intervals on every call; an interval shared by two
     * subjects appears twice, e.g. subjects with 2 and 1 intervals give 3 entries.
     */
    public synchronized Collection<? extends ITimeInterval> getTimeIntervals() {
        List<ITimeInterval> t = new ArrayList<ITimeInterval>();
        for (ISubject s : getSubjects()) {
            for (ITimeInterval ti : s.getTimeIntervals()) {
                boolean ret = t.add(ti);
                assert ret;
            }
        }
        return t;
    }

    /**
     * Adds one interval to the year set and the current week's set without touching the subject
     * relationship; the assertions check the year-set result.
     */
    synchronized boolean addTI(ITimeInterval newTI) {
        boolean ret = getYearSet().add(newTI);
        assert ret : this.toString() + ", ti:" + newTI;
        getWeekTISet(getCurrentWeek()).add(newTI);
        assert ret : this.toString() + ", ti:" + newTI;
        return true;
    }

    /**
     * Counterpart of addTI: with assertions on, the interval must be present in both sets, and a
     * failure message lists the set contents.
     */
    synchronized boolean removeTI(ITimeInterval oldTI) {
        boolean ret = getYearSet().remove(oldTI);
        assert ret : this.toString() + ", ti:" + oldTI + " | " + getYearSet().toString();
        ret = getWeekTISet(getCurrentWeek()).remove(oldTI);
        assert ret : this.toString() + ", ti:" + oldTI + " | " + SetFactory.allTIs(getWeekTISet(getCurrentWeek()));
        return true;
    }
}
