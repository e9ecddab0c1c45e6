package de.pelbera.data;

/**
 * Settings of a timetable database.
 */
public interface IDBProperties {

    /**
     * @return the number of time slots in a day
     */
    public int getDayDuration();

    /**
     * @return the number of days in a week
     */
    public int getDayNo();
}
