package de.pelbera.data.set;

/**
 * The week rasters of a year.
 */
public interface IYearRaster {

    /**
     * @return the raster of the week, created on the first request
     */
    public IWeekRaster getWeekRaster(int week);
}
