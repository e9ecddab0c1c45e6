package de.pelbera.data;

import de.pelbera.data.set.IYearSet;

/**
 * One lesson of a subject in a room: it starts at a time slot and lasts a number of slots, in the
 * weeks of its year set.
 */
public interface ITimeInterval extends ITimeable {

    public int getStartTime();

    /**
     * A start time below 0 means unplaced.
     */
    public void setStartTime(int startTime);

    public int getDuration();

    public void setDuration(int duration);

    /**
     * @return start time plus duration
     */
    public int getEndTime();

    public IYearSet getYearSet();

    public void setYearSet(IYearSet yearSet);

    public ISubject getSubject();

    /**
     * @param reverse also adds this interval to the subject; it never removes it from the old one
     */
    public void setSubject(ISubject subject, boolean reverse);

    public IRoom getRoom();

    /**
     * @param reverse also adds this interval to the room; it never removes it from the old one
     */
    public void setRoom(IRoom room, boolean reverse);

    public boolean isUnplaced();

    public boolean overlapps(ITimeInterval ti);
}
