package de.pelbera.data;

import java.util.Collection;

public interface IPerson extends ITimetable {

    public void setLogin(String login);

    public String getLogin();

    /**
     * @param reverse also adds this person to the subject
     */
    public boolean addSubject(ISubject s, boolean reverse);

    public boolean removeSubject(ISubject s, boolean reverse);

    public Collection<? extends ISubject> getSubjects();
}
