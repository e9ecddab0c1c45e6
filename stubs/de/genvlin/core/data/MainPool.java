// Stand-in for the genvlin plotting library, written for this project from its callers; JFreeChart draws.
package de.genvlin.core.data;

import java.util.ArrayList;

/** Creates series whose points are added under the pool's lock; a plot reads them holding it. */
public class MainPool {

    private static final MainPool DEFAULT = new MainPool();

    public static MainPool getDefault() {
        return DEFAULT;
    }

    public <T extends VectorInterface> T createVector(Class<T> type) {
        return type.cast(new Vector());
    }

    public XYDataInterface createXYData(VectorInterface x, VectorInterface y) {
        return new XYData(x, y);
    }

    private static class Vector extends ArrayList<Double> implements VectorInterface {
        private static final long serialVersionUID = 1L;

        public double value(int index) {
            return get(index);
        }

        public void append(double value) {
            add(value);
        }

        public void removeFirst(int count) {
            removeRange(0, count);
        }
    }

    private class XYData implements XYDataInterface {
        private final VectorInterface x, y;
        private String title;

        XYData(VectorInterface x, VectorInterface y) {
            this.x = x;
            this.y = y;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public VectorInterface getX() {
            return x;
        }

        public VectorInterface getY() {
            return y;
        }

        public void add(double xValue, double yValue, Object info) {
            synchronized (MainPool.this) {
                x.append(xValue);
                y.append(yValue);
            }
        }
    }
}
