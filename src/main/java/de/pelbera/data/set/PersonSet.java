package de.pelbera.data.set;

import de.pelbera.data.IPerson;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The persons of a subject, each held once.
 */
public class PersonSet {

    private final Set<IPerson> persons = new HashSet<IPerson>();

    /**
     * @return false when the person is held already
     */
    public synchronized boolean add(IPerson p) {
        return persons.add(p);
    }

    public synchronized void addAll(Collection<? extends IPerson> c) {
        persons.addAll(c);
    }

    /**
     * @return true when the person was held
     */
    public synchronized boolean clear(IPerson p) {
        return persons.remove(p);
    }
}
