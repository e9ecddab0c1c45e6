// Stand-in for the genvlin plotting library, written for this project from its callers; JFreeChart draws.
package de.genvlin.gui.plot;

import de.genvlin.core.data.XYDataInterface;
import de.genvlin.gui.util.ComponentContainer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A plot with a column of options beside it, at the given BorderLayout position. */
public class LivePlotPanel extends JPanel implements ComponentContainer {
    private static final long serialVersionUID = 1L;
    private final PlotPanel plot = new PlotPanel();
    private final Box options = Box.createVerticalBox();
    private float pointsToRemove;

    public LivePlotPanel(String borderLayoutPosition) {
        super(new BorderLayout());
        add(plot, BorderLayout.CENTER);
        JPanel side = new JPanel(new BorderLayout());
        side.add(options, BorderLayout.NORTH);
        add(side, borderLayoutPosition);
    }

    /** @param part the part of each series that removeFirstIndicies drops, e.g. 0.3 */
    public void setPointsToRemove(float part) {
        pointsToRemove = part;
    }

    public void addToOptionsPanel(JComponent c) {
        c.setAlignmentX(LEFT_ALIGNMENT);
        options.add(c);
    }

    public PlotPanel getPlotPanel() {
        return plot;
    }

    public Component getComponent() {
        return this;
    }

    /** Drops the oldest points of each series, the part set by setPointsToRemove. */
    public void removeFirstIndicies(boolean repaint) {
        synchronized (PlotPanel.LOCK) {
            for (XYDataInterface d : plot.getPool()) {
                int n = (int) (Math.min(d.getX().size(), d.getY().size()) * pointsToRemove);
                d.getX().removeFirst(n);
                d.getY().removeFirst(n);
            }
        }
        if (repaint) {
            plot.repaint();
        }
    }
}
