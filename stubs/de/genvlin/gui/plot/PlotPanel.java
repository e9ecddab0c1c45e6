// Stand-in for the genvlin plotting library, written for this project from its callers; JFreeChart draws.
package de.genvlin.gui.plot;

import de.genvlin.core.data.XYDataInterface;

import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.AbstractXYDataset;

/** Draws its pool of series as lines; unbuffered, so each repaint shows the current points. */
public class PlotPanel extends ChartPanel {
    private static final long serialVersionUID = 1L;
    private final Pool pool;

    public PlotPanel() {
        this(new Pool());
    }

    private PlotPanel(Pool pool) {
        super(ChartFactory.createXYLineChart(null, null, null, pool), false);
        this.pool = pool;
    }

    public XYDataInterface getData(String title) {
        for (XYDataInterface d : pool.data) {
            if (title.equals(d.getTitle())) {
                return d;
            }
        }
        return null;
    }

    public void addData(XYDataInterface data) {
        pool.data.add(data);
    }

    public List<XYDataInterface> getPool() {
        return pool.data;
    }

    public void clearData(int index) {
        pool.data.get(index).getX().clear();
        pool.data.get(index).getY().clear();
    }

    /** Fits both axes to the points. */
    public void automaticScaleAll() {
        restoreAutoBounds();
    }

    private static class Pool extends AbstractXYDataset {
        private static final long serialVersionUID = 1L;
        private final List<XYDataInterface> data = new ArrayList<XYDataInterface>();

        public int getSeriesCount() {
            return data.size();
        }

        public Comparable<String> getSeriesKey(int series) {
            return data.get(series).getTitle();
        }

        public int getItemCount(int series) {
            return Math.min(data.get(series).getX().size(), data.get(series).getY().size());
        }

        public Number getX(int series, int item) {
            return data.get(series).getX().value(item);
        }

        public Number getY(int series, int item) {
            return data.get(series).getY().value(item);
        }
    }
}
