/*
 * Collects named x/y series into one shared live plot and shows it next to an options panel. The
 * options panel holds an auto-rescale checkbox and a start-time label. get() lazily builds the
 * single instance. add() creates a series from the main pool the first time a name is seen and
 * appends to that series afterwards. repaint() may be called from any thread and moves its work
 * onto the Swing event thread, rescaling all series first when the checkbox is ticked.
 */
package de.pelbera.algo.gui;

import de.genvlin.core.data.MainPool;
import de.genvlin.core.data.VectorInterface;
import de.genvlin.core.data.XYDataInterface;
import de.genvlin.gui.plot.LivePlotPanel;
import de.genvlin.gui.util.ComponentContainer;
import de.pelbera.gui.dock.FlexHelper;
import de.symevik.resource.L;
import de.symevik.util.GLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class StatisticPanel implements ComponentContainer
	{			
	    private LivePlotPanel innerPlot = new LivePlotPanel(BorderLayout.EAST);
	    private JCheckBox autoScaling;
	    private JLabel startTime;
	    private static final String START_TIME = L.tr("Start_Time");
	    
	    private StatisticPanel()
		{
		    innerPlot.setPointsToRemove(0.3f);
		    innerPlot.addToOptionsPanel(autoScaling = new JCheckBox(L.tr("Automatic_Rescaling"), true));
		    innerPlot.addToOptionsPanel(new JSeparator());
		    // The label first shows the construction time; setStartTime replaces it using the same
		    // two-line HTML layout.
		    innerPlot.addToOptionsPanel(startTime = new JLabel("<html>" + START_TIME + "<br>" + new Date().toString() + "</html>"));
		    innerPlot.addToOptionsPanel(new JSeparator());
		}

	public final void add(String plotName, double x, double y)
		{
		// Series are looked up by plotName. On a miss, two fresh pool vectors are paired into a
		// new series, titled with that name and registered on the plot, so later calls with the
		// same name find it.
		XYDataInterface xyVector = innerPlot.getPlotPanel().getData(plotName);  
		if(xyVector == null)
		    {
		    VectorInterface vec1 = MainPool.getDefault().createVector(VectorInterface.class);
		    VectorInterface vec2 = MainPool.getDefault().createVector(VectorInterface.class);
		    xyVector = MainPool.getDefault().createXYData(vec1, vec2);
		    xyVector.setTitle(plotName);		    
		    innerPlot.getPlotPanel().addData(xyVector);
		    }
		try
		    {
		    xyVector.add(x, y, null);
		    }
		catch (ParseException ex)
		    {
		    // A parse failure is only logged as a warning; the point is dropped and the caller is
		    // not told.
		    GLog.warn(L.tr("Exception while parsing."), ex);
		    }

		}

	public void setStartTime(Date date)
	    {
	    startTime.setText("<html>" + START_TIME + "<br>" + date.toString() + "</html>");
	    }

	public final void clear()
	    {
	    // The pool size is read once before the loop, and each series is cleared by its index.
	    // Afterwards the dock view named Statistics is made active.
	    int size = innerPlot.getPlotPanel().getPool().size();
	    for(int i = 0; i < size; i++)
		{
		innerPlot.getPlotPanel().clearData(i);
		}
	    FlexHelper.get().setActive("Statistics");
	    }

	public Component getComponent()
	    {
	    return innerPlot.getComponent();
	    }

	public void repaint()
	    {	    
		// Off the event thread the call re-posts itself with invokeLater and returns at once, so
		// the rescale and the repaint run only on the event thread.
		if(!SwingUtilities.isEventDispatchThread())
		    {
		    SwingUtilities.invokeLater(new Runnable(){
			public void run()
			    {
			    repaint();
			    }			
		    });
		    }
		else
		    {		
		    if(autoScaling.isSelected()) innerPlot.getPlotPanel().automaticScaleAll();
		    innerPlot.getPlotPanel().repaint();
		    }
	    }

	/**
	 * Being synchronized, concurrent first calls cannot each create their own panel.
	 */
	public static synchronized StatisticPanel get()
	    {
	    if(panel == null)
		{
		panel = new StatisticPanel();		
		}
	    return panel;
	    }

	    private static StatisticPanel panel;

	public void tryRemoveFirstIndicies()
	    {
	    innerPlot.removeFirstIndicies(false);
	    }

	public boolean isEnabled()
	    {
	    return innerPlot.isEnabled();
	    }
	}
