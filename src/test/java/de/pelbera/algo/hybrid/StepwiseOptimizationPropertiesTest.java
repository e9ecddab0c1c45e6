/*
 * Tests StepwiseOptimizationProperties, built on AbstractProperties. It covers defaults, change
 * events, the two-way link with a spinner of the General panel, the temporary copy, reset, saving
 * and loading, and the General and Specific panels in a real window.
 */
package de.pelbera.algo.hybrid;

import static org.junit.Assert.*;

import de.pelbera.algo.GeneralAlgoProperties;
import de.pelbera.algo.IAlgoProperties;
import de.symevik.util.AbstractProperties;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class StepwiseOptimizationPropertiesTest {

	@Test
	public void defaultsEventsResetTmpAndSaving() throws Exception {
		// Relies on there being no readable saved GeneralAlgoProperties file in the application
		// directory.
		assertNull(AbstractProperties.loadSingleton(GeneralAlgoProperties.class));
		StepwiseOptimizationProperties p = new StepwiseOptimizationProperties();
		assertEquals(1f, p.getPersonGapWeight(), 0f);
		assertEquals(Integer.valueOf(0), p.getTargetValue());
		JSpinner gap = personGapEditor(p);
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		p.addListener(events::add);

		p.setPersonGapWeight(3f);
		assertEquals("personGapWeight", events.get(0).getPropertyName());
		assertEquals(3f, events.get(0).getNewValue());
		// The spinner follows the model, and setting the spinner writes back to the model.
		assertEquals(3f, gap.getValue());
		gap.setValue(4f);
		assertEquals(4f, p.getPersonGapWeight(), 0f);

		p.storeToTmp();
		p.setPersonGapWeight(7f);
		p.restoreFromTmp();
		assertEquals(4f, p.getPersonGapWeight(), 0f);

		p.save();
		p.resetToDefaultValues();
		assertEquals(1f, p.getPersonGapWeight(), 0f);
		// Reset goes through set, and the spinner follows it back to 1.
		assertEquals(1f, gap.getValue());

		StepwiseOptimizationProperties loaded = (StepwiseOptimizationProperties) AbstractProperties
				.loadSingleton(StepwiseOptimizationProperties.class);
		// The saved 4 comes back, while the collision weight reads 5 and the main algorithm is
		// null.
		assertEquals(4f, loaded.getPersonGapWeight(), 0f);
		assertEquals(5f, loaded.getPersonCollisionWeight(), 0f);
		assertNull(loaded.getMainAlgorithm());
		loaded.setPersonGapWeight(2f);
		// The editor of the loaded instance is linked to it as well.
		assertEquals(2f, personGapEditor(loaded).getValue());
	}

	@Test
	public void componentsOpenInAWindow() {
		StepwiseOptimizationProperties p = new StepwiseOptimizationProperties();
		JFrame frame = new JFrame(p.getName());
		JTabbedPane tabs = new JTabbedPane();
		for (String name : new String[] { "General", "Specific" }) {
			tabs.addTab(name, p.getComponents().get(name));
		}
		frame.add(tabs);
		frame.pack();
		// Needs a display, since only a visible frame makes its components report isShowing.
		frame.setVisible(true);
		try {
			assertTrue(p.getComponents().get("General").isShowing());
			tabs.setSelectedIndex(1);
			assertTrue(p.getComponents().get("Specific").isShowing());
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void editorsTakeValuesBelowZero() {
		StepwiseOptimizationProperties p = new StepwiseOptimizationProperties();
		p.setPersonGapWeight(-1f);
		p.setTargetValue(-2);
		p.save();
		// Expects the spinner of a new StepwiseOptimization's properties to show the saved -1, so
		// negative values survive both saving and the editor.
		IAlgoProperties loaded = new StepwiseOptimization().getProperties();
		assertEquals(-1f, personGapEditor((StepwiseOptimizationProperties) loaded).getValue());
	}

	/** The second editor of the General panel. */
	private static JSpinner personGapEditor(StepwiseOptimizationProperties p) {
		JScrollPane scroll = (JScrollPane) p.getComponents().get("General");
		List<JSpinner> spinners = new ArrayList<JSpinner>();
		for (Component c : ((Container) scroll.getViewport().getView()).getComponents()) {
			if (c instanceof JSpinner) {
				spinners.add((JSpinner) c);
			}
		}
		// Takes the second spinner directly inside the General panel's view; nested spinners are
		// not searched.
		return spinners.get(1);
	}
}
