package de.pelbera.data;

import de.pelbera.data.set.IWeekRaster;
import de.pelbera.data.set.IYearRaster;

import java.util.Map;

/**
 * Anything that takes place in time and can be stored in a database.
 */
public interface ITimeable {

    public Object getID();

    public boolean isRegistered();

    public void writeProperties(Map<String, Object> properties);

    public IYearRaster getYearRaster();

    public IWeekRaster getWeekRaster(int week);
}
