/*
 * Tests StatisticPanel's series handling: adding points per named series, dropping the oldest part
 * with tryRemoveFirstIndicies, clearing, and drawing. The first test checks the dataset behind the
 * chart after each repaint. The second feeds points from another thread while the Swing thread
 * rescales and paints, so a failure on either side shows up as an exception from invokeAndWait.
 */
package de.pelbera.algo.gui;

import static org.junit.Assert.*;

import de.genvlin.gui.plot.LivePlotPanel;
import de.genvlin.gui.plot.PlotPanel;
import de.pelbera.gui.dock.FlexHelper;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

public class StatisticPanelTest {

	@Test
	public void seriesRemovalRepaintAndClear() throws Exception {
		StatisticPanel sp = StatisticPanel.get();
		FlexHelper.get().add("Statistics", sp.getComponent());
		FlexHelper.get().add("Other", new JPanel());
		FlexHelper.get().setActive("Other");
		for (int i = 0; i < 10; i++) {
			// Series a gets x from 10 to 19 with y from 0 to 9.
			sp.add("a", 10 + i, i);
		}
		sp.add("b", 15, 1);
		XYPlot plot = ((LivePlotPanel) sp.getComponent()).getPlotPanel().getChart().getXYPlot();
		XYDataset data = plot.getDataset();
		drawn(sp);
		assertEquals(2, data.getSeriesCount());
		assertEquals(10, data.getItemCount(0));
		assertEquals(1, data.getItemCount(1));

		// Dropping 30 % of 10 points leaves 7, starting at x 13.
		sp.tryRemoveFirstIndicies();
		drawn(sp);
		assertEquals(7, data.getItemCount(0));
		assertEquals(13.0, data.getXValue(0, 0), 0);

		ValueAxis x = plot.getDomainAxis();
		// The domain axis follows the dropped points: its lower end moves past 10 while 19 stays
		// in range.
		assertTrue(x.getRange().toString(), x.getLowerBound() > 10 && x.getUpperBound() >= 19);

		sp.clear();
		drawn(sp);
		assertEquals(0, data.getItemCount(0));
		assertEquals(0, data.getItemCount(1));
		JTabbedPane tabs = FlexHelper.get().getComponent();
		// By the end the Statistics tab is selected, though Other was made active at the start.
		assertEquals("Statistics", tabs.getTitleAt(tabs.getSelectedIndex()));
	}

	@Test
	public void feedDropsAndClearsFromAnotherThreadWhileDrawing() throws Exception {
		StatisticPanel sp = StatisticPanel.get();
		PlotPanel plot = ((LivePlotPanel) sp.getComponent()).getPlotPanel();
		plot.setSize(400, 300);
		Graphics g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics();
		Thread feed = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				// The feed clears every 1000 points and drops 30 % after every 100. After the last
				// clear at 19000, the first 100 points shrink to 70 at the first drop.
				if (i % 1000 == 0) {
					sp.clear();
				}
				sp.add("a", i, i);
				sp.add("b", i, -i);
				if (i % 100 == 99) {
					sp.tryRemoveFirstIndicies();
					LockSupport.parkNanos(1000000);
				}
			}
		});
		plot.paint(g);
		feed.start();
		while (feed.isAlive()) {
			// an exception while rescaling or drawing fails invokeAndWait
			SwingUtilities.invokeAndWait(() -> {
				plot.automaticScaleAll();
				plot.paint(g);
			});
		}
		// the points of the last 1000 left after ten drops of 30 %
		assertEquals(228, plot.getData("a").getX().size());
		assertEquals(228, plot.getData("b").getY().size());
		sp.clear();
	}

	/** Repaints, rescaling, and waits for it: the dataset shows the points as drawn. */
	private static void drawn(StatisticPanel sp) throws Exception {
		sp.repaint();
		SwingUtilities.invokeAndWait(() -> {
		});
	}
}
