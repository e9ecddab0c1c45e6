/*
 * Marker subtype of IAlgorithm that declares no further methods.
 */
package de.pelbera.algo;

public interface IAlgorithmOptimizesExisting extends IAlgorithm {
}
