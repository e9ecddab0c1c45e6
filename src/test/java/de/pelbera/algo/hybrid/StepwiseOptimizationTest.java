/*
 * Tests how StepwiseOptimization chains its start, main and final algorithms, how it takes them
 * from the combo boxes of its Specific panel, and which combinations it rejects. The test
 * algorithms record their names in ran and keep the collection they received. Messages logged
 * under "de.pelbera" are caught in log, and both lists are cleared before each test.
 */
package de.pelbera.algo.hybrid;

import static org.junit.Assert.*;

import de.pelbera.algo.AbstractAlgorithm;
import de.pelbera.algo.IAlgoProperties;
import de.pelbera.algo.IAlgorithm;
import de.pelbera.algo.IAlgorithmNeedsInput;
import de.pelbera.algo.IAlgorithmOptimizesExisting;
import de.pelbera.algo.TimetableObjectCollection;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

public class StepwiseOptimizationTest {
	static final List<String> ran = new ArrayList<String>();
	static final List<String> log = new ArrayList<String>();
	static final Logger LOGGER = Logger.getLogger("de.pelbera");

	/** Records its input and hands on a new collection. */
	public static class Algo extends AbstractAlgorithm {
		final String name;
		TimetableObjectCollection received;
		List<? extends IAlgorithm> helpers;

		Algo(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public IAlgoProperties getProperties() {
			return null;
		}

		public void setHelperAlgorithms(List<? extends IAlgorithm> h) {
			helpers = h;
		}

		/**
		 * Replacing timetableObjects with a new collection lets the tests check by identity which
		 * collection each step handed on.
		 */
		public void doWork() {
			ran.add(name);
			received = timetableObjects;
			timetableObjects = new TimetableObjectCollection();
		}
	}

	public static class Opt extends Algo implements IAlgorithmOptimizesExisting {
		public Opt() {
			// Named listed, the name the connector test expects from the main combo's second
			// entry.
			this("listed");
		}

		Opt(String name) {
			super(name);
		}
	}

	static class Needs extends Algo implements IAlgorithmNeedsInput {
		Needs() {
			super("needs");
		}
	}

	@Before
	public void setUp() {
		ran.clear();
		log.clear();
		// Logger.getLogger returns the same logger each time, so the handler is added only while
		// the logger has none yet; a second handler would record each message twice.
		if (LOGGER.getHandlers().length == 0) {
			LOGGER.addHandler(new Handler() {
				public void publish(LogRecord r) {
					log.add(r.getMessage());
				}

				public void flush() {
				}

				public void close() {
				}
			});
		}
	}

	@Test
	public void runsStartMainFinalOnThePreviousObjects() throws Exception {
		Opt start = new Opt("start"), main = new Opt("main");
		Algo fin = new Algo("final"), helper = new Algo("helper");
		StepwiseOptimization so = new StepwiseOptimization();
		TimetableObjectCollection given = so.getObjects();
		so.setStartAlgorithm(start);
		so.setMainAlgorithm(main);
		so.setFinalAlgorithm(fin);
		so.setHelperAlgorithms(Arrays.asList(helper));
		so.start();
		so.join();
		assertEquals(Arrays.asList("start", "main", "final"), ran);
		// Each step receives the previous step's output, starting from the objects the stepwise
		// algorithm held. Final's output becomes the stepwise algorithm's own.
		assertSame(given, start.received);
		assertSame(start.getObjects(), main.received);
		assertSame(main.getObjects(), fin.received);
		assertSame(fin.getObjects(), so.getObjects());
		// Helpers go to the main algorithm only; start gets none.
		assertEquals(Arrays.asList(helper), main.helpers);
		assertNull(start.helpers);
	}

	/** Choices of the connector, without a start algorithm: main gets the given objects. */
	@Test
	public void takesAlgorithmsFromTheConnector() {
		StepwiseOptimization so = new StepwiseOptimization();
		TimetableObjectCollection given = so.getObjects();
		List<JComboBox<?>> boxes = combos(so);
		// Three combo boxes, with the main one second and nothing chosen at first.
		assertEquals(3, boxes.size());
		assertNull(boxes.get(1).getSelectedItem());
		boxes.get(1).setSelectedIndex(1);
		Opt main = (Opt) boxes.get(1).getSelectedItem();
		// Doing the work directly with no start algorithm chosen, main receives the given objects.
		so.doWork();
		assertEquals(Arrays.asList("listed"), ran);
		assertSame(given, main.received);
		assertSame(main.getObjects(), so.getObjects());
	}

	@Test
	public void rejectedCombinationsLogAndRunNothing() {
		// Each call pairs a start and main algorithm with the message doWork must log; final is
		// always a plain Algo.
		assertRejected(null, null, "Main-Algorithm must not be null!");
		assertRejected(null, new Needs(),
				"Main-algorithm needs an input, but start-algorithm was not specified.");
		assertRejected(null, new Algo("main"),
				"Main-algorithm can't optimize input, so startAlgorithm or algorithmObjects are not necessary.");
		assertRejected(new Algo("start"), new Opt("main"),
				"Start-algorithm can't optimize input, so algorithmObjects are not necessary.");

		StepwiseOptimization so = new StepwiseOptimization();
		@SuppressWarnings("unchecked")
		JComboBox<IAlgorithm> start = (JComboBox<IAlgorithm>) combos(so).get(0);
		// A StepwiseOptimization offered as start algorithm must be refused with its own message.
		start.addItem(new StepwiseOptimization());
		start.setSelectedIndex(start.getItemCount() - 1);
		so.setMainAlgorithm(new Opt("main"));
		so.doWork();
		assertTrue(log.toString(),
				log.contains("You can't specify a stepwise algorithm in a stepwise algorithm itself!"));
		assertTrue(ran.isEmpty());
	}

	private void assertRejected(IAlgorithm start, IAlgorithm main, String message) {
		StepwiseOptimization so = new StepwiseOptimization();
		so.setStartAlgorithm(start);
		so.setMainAlgorithm(main);
		so.setFinalAlgorithm(new Algo("final"));
		// Cleared after the setters so only messages from doWork count.
		log.clear();
		so.doWork();
		assertTrue(log.toString(), log.contains(message));
		assertTrue(ran.isEmpty());
	}

	private static List<JComboBox<?>> combos(StepwiseOptimization so) {
		List<JComboBox<?>> found = new ArrayList<JComboBox<?>>();
		collect((Container) so.getProperties().getComponents().get("Specific"), found);
		return found;
	}

	private static void collect(Container c, List<JComboBox<?>> found) {
		for (Component child : c.getComponents()) {
			// A JComboBox is itself a Container, but the else keeps its inner parts out of the
			// search.
			if (child instanceof JComboBox) {
				found.add((JComboBox<?>) child);
			} else if (child instanceof Container) {
				collect((Container) child, found);
			}
		}
	}
}
