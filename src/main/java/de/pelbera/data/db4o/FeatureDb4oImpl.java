/*
 * Wraps a feature name that is its whole identity: equality, hash code and text all come from the
 * name, so hash sets find features by name.
 */
package de.pelbera.data.db4o;

import de.pelbera.data.IFeature;

import java.io.Serializable;
import java.util.Objects;

/**
 * A named feature; features with the same name are equal.
 */
public class FeatureDb4oImpl implements IFeature, Serializable {

	private static final long serialVersionUID = 4918273645019283L;

	private String name;

	public FeatureDb4oImpl(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		// Any IFeature with the same name is equal, whatever its class, and two null names match
		// too; hashCode uses the same name, so equal features hash alike.
		return obj instanceof IFeature && Objects.equals(name, ((IFeature) obj).getName());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
