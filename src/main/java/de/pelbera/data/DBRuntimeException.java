/*
 * The unchecked counterpart of DBException, with a message or a cause.
 */
package de.pelbera.data;

public class DBRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DBRuntimeException(String message) {
        super(message);
    }

    public DBRuntimeException(Throwable cause) {
        super(cause);
    }
}
