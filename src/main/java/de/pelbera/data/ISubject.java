/*
 * A timetable object for a subject: the persons who take part, its time intervals, the features it
 * needs, and its limits on persons and on intervals per day. A subject can have children and a
 * root subject, and it can build a room set.
 */
package de.pelbera.data;

import de.pelbera.data.set.FeatureSet;
import de.pelbera.data.set.PersonSet;
import de.pelbera.data.set.RoomSet;

import java.util.Collection;

public interface ISubject extends ITimetable {

    public boolean addPerson(IPerson p, boolean reverse);

    public boolean removePerson(IPerson p, boolean reverse);

    public Collection<? extends IPerson> getPersons();

    /**
     * @param reverse also sets this subject on the time interval
     */
    public boolean addTimeInterval(ITimeInterval ti, boolean reverse);

    public boolean removeTimeInterval(ITimeInterval ti, boolean reverse);

    public Collection<? extends ISubject> getChildren();

    public ISubject getRootSubject();

    public PersonSet getPersonSet();

    public RoomSet createRoomSet();

    public Collection<IFeature> getFeatures();

    public boolean addFeature(IFeature f);

    public boolean removeFeature(IFeature f);

    public FeatureSet getFeatureSet();

    public int getMaxTIPerDay();

    public int getMaxPersons();

    public int getMinPersons();
}
