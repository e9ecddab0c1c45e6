package de.pelbera.data.set;

/**
 * A flag for each time slot.
 */
public interface IRaster {

    public boolean isAssigned(int slot);

    public void setAssigned(int slot, boolean assigned);
}
