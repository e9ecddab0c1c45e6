/*
 * Declares an empty public class with no fields or methods.
 */
package de.pelbera.data.cayenne;

public class Mike {
}
