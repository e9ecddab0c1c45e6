// Stand-in for the genvlin plotting library, written for this project from its callers; JFreeChart draws.
package de.genvlin.gui.plot;

import de.genvlin.core.data.MainPool;
import de.genvlin.core.data.XYDataInterface;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * Draws its pool of series as lines; unbuffered, so each repaint shows the current points. Series
 * change under the default MainPool's lock; a drawing or rescaling reads a copy of them, taken
 * whole under that lock as it begins.
 */
public class PlotPanel extends ChartPanel {
    private static final long serialVersionUID = 1L;
    static final Object LOCK = MainPool.getDefault();
    private final Pool pool;

    public PlotPanel() {
        this(new Pool());
    }

    private PlotPanel(Pool pool) {
        super(ChartFactory.createXYLineChart(null, null, null, pool), false);
        this.pool = pool;
    }

    public XYDataInterface getData(String title) {
        synchronized (LOCK) {
            for (XYDataInterface d : pool.data) {
                if (title.equals(d.getTitle())) {
                    return d;
                }
            }
            return null;
        }
    }

    public void addData(XYDataInterface data) {
        synchronized (LOCK) {
            pool.data.add(data);
        }
    }

    public List<XYDataInterface> getPool() {
        return pool.data;
    }

    public void clearData(int index) {
        synchronized (LOCK) {
            pool.data.get(index).getX().clear();
            pool.data.get(index).getY().clear();
        }
    }

    /** Fits both axes to the points. */
    public void automaticScaleAll() {
        restoreAutoBounds();
    }

    @Override
    public void restoreAutoBounds() {
        pool.copySeries();
        super.restoreAutoBounds();
    }

    @Override
    public void paintComponent(Graphics g) {
        pool.copySeries();
        super.paintComponent(g);
    }

    private record Series(String title, double[] x, double[] y) {
    }

    private static class Pool extends AbstractXYDataset {
        private static final long serialVersionUID = 1L;
        private final List<XYDataInterface> data = new ArrayList<XYDataInterface>();
        private volatile Series[] copy = new Series[0];

        void copySeries() {
            synchronized (LOCK) {
                Series[] c = new Series[data.size()];
                for (int s = 0; s < c.length; s++) {
                    XYDataInterface d = data.get(s);
                    double[] x = new double[Math.min(d.getX().size(), d.getY().size())];
                    double[] y = new double[x.length];
                    for (int i = 0; i < x.length; i++) {
                        x[i] = d.getX().value(i);
                        y[i] = d.getY().value(i);
                    }
                    c[s] = new Series(d.getTitle(), x, y);
                }
                copy = c;
            }
        }

        public int getSeriesCount() {
            return copy.length;
        }

        public Comparable<String> getSeriesKey(int series) {
            return copy[series].title();
        }

        public int getItemCount(int series) {
            return copy[series].x().length;
        }

        public Number getX(int series, int item) {
            return copy[series].x()[item];
        }

        public Number getY(int series, int item) {
            return copy[series].y()[item];
        }
    }
}
