/*
 * A timetable object for a room: its capacity, the features it offers and the time intervals
 * placed in it.
 */
package de.pelbera.data;

import de.pelbera.data.set.FeatureSet;

import java.util.Collection;

public interface IRoom extends ITimetable {

    public void setCapacity(int capacity);

    public int getCapacity();

    /**
     * @param reverse also sets this room on the time interval
     */
    public boolean addTimeInterval(ITimeInterval ti, boolean reverse);

    public boolean removeTimeInterval(ITimeInterval ti, boolean reverse);

    public Collection<IFeature> getFeatures();

    public boolean addFeature(IFeature f);

    public boolean removeFeature(IFeature f);

    public FeatureSet getFeatureSet();
}
