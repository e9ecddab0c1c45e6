package de.pelbera.algo.gui;

import static org.junit.Assert.*;

import de.genvlin.gui.plot.LivePlotPanel;
import de.pelbera.gui.dock.FlexHelper;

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
			sp.add("a", 10 + i, i);
		}
		sp.add("b", 15, 1);
		XYPlot plot = ((LivePlotPanel) sp.getComponent()).getPlotPanel().getChart().getXYPlot();
		XYDataset data = plot.getDataset();
		assertEquals(2, data.getSeriesCount());
		assertEquals(10, data.getItemCount(0));
		assertEquals(1, data.getItemCount(1));

		sp.tryRemoveFirstIndicies();
		assertEquals(7, data.getItemCount(0));
		assertEquals(13.0, data.getXValue(0, 0), 0);

		ValueAxis x = plot.getDomainAxis();
		sp.repaint();
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(x.getRange().toString(), x.getLowerBound() > 10 && x.getUpperBound() >= 19);

		sp.clear();
		assertEquals(0, data.getItemCount(0));
		assertEquals(0, data.getItemCount(1));
		JTabbedPane tabs = FlexHelper.get().getComponent();
		assertEquals("Statistics", tabs.getTitleAt(tabs.getSelectedIndex()));
	}
}
