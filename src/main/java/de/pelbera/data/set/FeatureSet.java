package de.pelbera.data.set;

import de.pelbera.data.IFeature;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The features of a room or a subject, each held once.
 */
public class FeatureSet implements Serializable {

    private static final long serialVersionUID = 5519283746501928L;

    private final Set<IFeature> features = new HashSet<IFeature>();

    /**
     * @return false when the feature is held already
     */
    public synchronized boolean add(IFeature f) {
        return features.add(f);
    }

    /**
     * @return true when the feature was held
     */
    public synchronized boolean clear(IFeature f) {
        return features.remove(f);
    }

    @Override
    public synchronized String toString() {
        return features.toString();
    }
}
