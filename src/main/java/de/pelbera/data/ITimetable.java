package de.pelbera.data;

import de.pelbera.data.set.IWeekTimeIntervalSet;
import de.pelbera.data.set.IYearSet;

import java.util.Collection;

/**
 * A named object with its own timetable: the time intervals it takes part in, by week and by year.
 */
@SuppressWarnings("rawtypes")
public interface ITimetable extends ITimeable, Comparable {

    public void setName(String name);

    public String getName();

    public Collection<? extends ITimeInterval> getTimeIntervals();

    public IWeekTimeIntervalSet getWeekTISet(int week);

    public IYearSet getYearSet();
}
