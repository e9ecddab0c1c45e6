package de.pelbera.data;

/**
 * A feature that a room offers and a subject needs, e.g. a projector.
 */
public interface IFeature {

    public String getName();
}
