package de.pelbera.data.set;

/**
 * The rasters of one week.
 */
public interface IWeekRaster {

    /**
     * @return the slots at which something may start; every slot is allowed until it is cleared
     */
    public IRaster getAllowed();
}
