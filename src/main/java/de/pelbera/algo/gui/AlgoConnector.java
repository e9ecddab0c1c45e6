/*
 * Lets the user pick a start, main and final algorithm in combo boxes and any number of helpers in
 * a list, all among the IAlgorithm services that ServiceLoader finds when the panel is built. Each
 * combo box begins with an empty entry that stands for none. The getters read the current
 * selections directly from the widgets, so they reflect whatever is chosen at the moment of the
 * call.
 */
package de.pelbera.algo.gui;

import de.pelbera.algo.IAlgorithm;
import de.symevik.resource.L;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Chooses the start, main and final algorithm and the helpers of a stepwise optimization among the
 * algorithms that the ServiceLoader finds. The empty choice (null) means none.
 */
public class AlgoConnector extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JComboBox<IAlgorithm> start;
	private final JComboBox<IAlgorithm> main;
	private final JComboBox<IAlgorithm> fin;
	private final JList<IAlgorithm> helpers;

	public AlgoConnector() {
		super(new BorderLayout(5, 5));
		Vector<IAlgorithm> algos = new Vector<IAlgorithm>();
		for (IAlgorithm a : ServiceLoader.load(IAlgorithm.class)) {
			algos.add(a);
		}
		// The helper list gets its own copy before null is inserted, so it never offers the empty
		// entry.
		helpers = new JList<IAlgorithm>(new Vector<IAlgorithm>(algos));
		helpers.setCellRenderer(new NameRenderer());
		// Index 0 is null in every combo box, and JComboBox selects its first item, so each stage
		// starts out as none.
		algos.add(0, null);
		JPanel choices = new JPanel(new GridLayout(0, 2, 5, 5));
		start = addChoice(choices, "Start-Algorithm", algos);
		main = addChoice(choices, "Main-Algorithm", algos);
		fin = addChoice(choices, "Final-Algorithm", algos);
		add(choices, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(helpers);
		scroll.setBorder(BorderFactory.createTitledBorder(L.tr("Helper-Algorithms")));
		add(scroll, BorderLayout.CENTER);
	}

	private static JComboBox<IAlgorithm> addChoice(JPanel panel, String key, Vector<IAlgorithm> algos) {
		// Each box gets its own copy of the vector, so the boxes share no model and choosing in
		// one leaves the others unchanged.
		JComboBox<IAlgorithm> box = new JComboBox<IAlgorithm>(new Vector<IAlgorithm>(algos));
		box.setRenderer(new NameRenderer());
		panel.add(new JLabel(L.tr(key)));
		panel.add(box);
		return box;
	}

	public IAlgorithm getStartAlgorithm() {
		return (IAlgorithm) start.getSelectedItem();
	}

	public IAlgorithm getMainAlgorithm() {
		return (IAlgorithm) main.getSelectedItem();
	}

	public IAlgorithm getFinalAlgorithm() {
		return (IAlgorithm) fin.getSelectedItem();
	}

	public List<IAlgorithm> getHelperAlgorithms() {
		// An empty list when no helper is selected; the order follows the list's index order, not
		// the order of the clicks.
		return helpers.getSelectedValuesList();
	}

	/**
	 * Shows an algorithm by its name.
	 */
	private static class NameRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index,
				boolean selected, boolean focus) {
			// Null, the none entry, is shown as a single space.
			String name = value == null ? " " : ((IAlgorithm) value).getName();
			return super.getListCellRendererComponent(list, name, index, selected, focus);
		}
	}
}
