/*
 * A JButton built from a text and an icon, with nothing added.
 */
package de.symevik.gui;

import javax.swing.Icon;
import javax.swing.JButton;

public class GButton extends JButton {

    private static final long serialVersionUID = 1L;

    public GButton(String text, Icon icon) {
        super(text, icon);
    }
}
