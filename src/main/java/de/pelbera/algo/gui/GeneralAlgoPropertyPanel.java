/*
 * Builds a two-column grid of label and editor, one row per property of a GeneralAlgoProperties.
 * Each editor writes to its property through the setter as soon as it changes, and registers an
 * updater that reads the getter back. updateGUIFromProperties runs these updaters in row order, so
 * the panel can show values that were changed elsewhere.
 */
package de.pelbera.algo.gui;

import de.pelbera.algo.GeneralAlgoProperties;
import de.symevik.resource.L;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * An editor for each general algorithm property; edits go through the setters of the properties.
 */
public class GeneralAlgoPropertyPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final List<Runnable> updaters = new ArrayList<Runnable>();

	public GeneralAlgoPropertyPanel(GeneralAlgoProperties p) {
		super(new GridLayout(0, 2, 5, 5));
		addFloat("Delay_in_minutes", p::getDelayInMinutes, p::setDelayInMinutes);
		addFloat("Person_gap_weight", p::getPersonGapWeight, p::setPersonGapWeight);
		addFloat("Person_collision_weight", p::getPersonCollisionWeight, p::setPersonCollisionWeight);
		addFloat("Room_gap_weight", p::getRoomGapWeight, p::setRoomGapWeight);
		addFloat("Room_collision_weight", p::getRoomCollisionWeight, p::setRoomCollisionWeight);
		// An Integer spinner without bounds and with step 1; its value stays an Integer, which the
		// cast in the listener needs.
		final JSpinner target = addRow("Target_value", new JSpinner(new SpinnerNumberModel(
				p.getTargetValue(), null, null, 1)));
		target.addChangeListener(e -> p.setTargetValue((Integer) target.getValue()));
		updaters.add(() -> target.setValue(p.getTargetValue()));
		addFlag("GUI_available", p::isGuiAvailable, p::setGuiAvailable);
		addFlag("Sorting_on_start", p::isEnableSortingOnStart, p::setEnableSortingOnStart);
		addFlag("Save_results", p::isSaveResults, p::setSaveResults);
	}

	private <T extends JComponent> T addRow(String key, T editor) {
		add(new JLabel(L.tr(key)));
		add(editor);
		return editor;
	}

	private void addFloat(String key, Supplier<Float> getter, Consumer<Float> setter) {
		// No bounds and a step of 0.5, e.g. 2.0 becomes 2.5 after one click up; the setter gets
		// Number.floatValue of whatever the spinner holds.
		final JSpinner s = addRow(key, new JSpinner(new SpinnerNumberModel(getter.get(), null, null,
				Float.valueOf(0.5f))));
		s.addChangeListener(e -> setter.accept(((Number) s.getValue()).floatValue()));
		updaters.add(() -> s.setValue(getter.get()));
	}

	private void addFlag(String key, Supplier<Boolean> getter, Consumer<Boolean> setter) {
		final JCheckBox c = addRow(key, new JCheckBox());
		c.setSelected(getter.get());
		// setSelected in the updater fires no ActionEvent, so refreshing a flag never calls its
		// setter, whereas a spinner refresh with a changed value does fire its listener and writes
		// that same value back.
		c.addActionListener(e -> setter.accept(c.isSelected()));
		updaters.add(() -> c.setSelected(getter.get()));
	}

	/**
	 * Shows the values the properties hold now.
	 */
	public void updateGUIFromProperties() {
		for (Runnable r : updaters) {
			r.run();
		}
	}
}
