/*
 * Adds a menu item labelled New, bound to Ctrl+N, to the main frame's database menu; the item runs
 * MyAction, the schema-editing flow.
 */
package de.pelbera.data.cayenne;

import de.pelbera.gui.PELBERAFrame;
import de.symevik.resource.L;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class GUIAppender {

    /**
     * Must run after the frame exists, since both PELBERAFrame.get() here and the MyAction field
     * initializer read it.
     */
    void initPELBERAMenu() {
        JMenu dbMenu = PELBERAFrame.get().getDataBaseMenu();
        JMenuItem changeColumns = new JMenuItem(L.tr("New"));
        changeColumns.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        changeColumns.addActionListener(
                new MyAction());
        dbMenu.add(changeColumns);
    }
}
