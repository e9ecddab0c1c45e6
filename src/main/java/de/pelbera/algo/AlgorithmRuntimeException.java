/*
 * An unchecked exception that carries only a message text.
 */
package de.pelbera.algo;

public class AlgorithmRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AlgorithmRuntimeException(String message) {
		super(message);
	}
}
