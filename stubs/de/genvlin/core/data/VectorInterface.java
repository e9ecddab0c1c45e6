// Stand-in for the genvlin plotting library, written for this project from its callers; JFreeChart draws.
package de.genvlin.core.data;

/** A growing column of numbers. */
public interface VectorInterface {

    int size();

    double value(int index);

    void append(double value);

    void removeFirst(int count);

    void clear();
}
