package de.pelbera.gui.dock;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Holds the named views of the main window as tabs.
 */
public class FlexHelper {

    private static FlexHelper helper;
    private final JTabbedPane pane = new JTabbedPane();

    private FlexHelper() {
    }

    public static synchronized FlexHelper get() {
        if (helper == null) {
            helper = new FlexHelper();
        }
        return helper;
    }

    public void add(String name, Component c) {
        pane.addTab(name, c);
    }

    /**
     * Brings the named view to the front; an unknown name changes nothing.
     */
    public void setActive(String name) {
        int i = pane.indexOfTab(name);
        if (i >= 0) {
            pane.setSelectedIndex(i);
        }
    }

    public JTabbedPane getComponent() {
        return pane;
    }
}
