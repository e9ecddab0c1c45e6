// Stand-in for the genvlin plotting library, written for this project from its callers; JFreeChart draws.
package de.genvlin.core.data;

import java.text.ParseException;

/** A titled series of points, its x and y values in two vectors. */
public interface XYDataInterface {

    String getTitle();

    void setTitle(String title);

    VectorInterface getX();

    VectorInterface getY();

    /** @param info a note on the point; the stand-in keeps none */
    void add(double x, double y, Object info) throws ParseException;
}
