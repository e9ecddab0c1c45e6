package de.symevik.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SplashScreen;
import java.awt.Toolkit;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class SwingHelper {

    private SwingHelper() {
    }

    /**
     * The splash screen of the start can only be closed, not shown again.
     */
    public static void showSplash(boolean show) {
        SplashScreen splash = SplashScreen.getSplashScreen();
        if (!show && splash != null) {
            splash.close();
        }
    }

    /**
     * Moves the component to the middle of the screen.
     */
    public static void center(Component c) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        c.setLocation((screen.width - c.getWidth()) / 2, (screen.height - c.getHeight()) / 2);
    }

    /**
     * @return a panel that lays out its buttons in a column
     */
    public static JPanel createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        return panel;
    }

    /**
     * Gives all buttons of the panel the size of the largest one.
     */
    public static void packButtonPanel(JPanel panel) {
        Dimension max = new Dimension();
        for (Component c : panel.getComponents()) {
            if (c instanceof AbstractButton) {
                Dimension d = c.getPreferredSize();
                max.width = Math.max(max.width, d.width);
                max.height = Math.max(max.height, d.height);
            }
        }
        for (Component c : panel.getComponents()) {
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).setPreferredSize(max);
                ((AbstractButton) c).setMinimumSize(max);
                ((AbstractButton) c).setMaximumSize(max);
            }
        }
    }
}
