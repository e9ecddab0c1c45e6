package de.pelbera.gui;

import de.symevik.resource.L;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog that asks the user to confirm its content with OK or Cancel.
 */
public class MyBaseDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private boolean ok;

    public MyBaseDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Shows the dialog modally below its content with OK and Cancel buttons.
     *
     * @return true if the user pressed OK; false on Cancel or when the dialog was closed
     */
    public boolean ask() {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton(L.tr("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = true;
                setVisible(false);
            }
        });
        JButton cancelButton = new JButton(L.tr("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel all = new JPanel(new BorderLayout());
        all.add(getContentPane(), BorderLayout.CENTER);
        all.add(buttons, BorderLayout.SOUTH);
        setContentPane(all);
        getRootPane().setDefaultButton(okButton);
        pack();
        ok = false;
        setModal(true);
        setVisible(true);
        dispose();
        return ok;
    }

    public Component getComponent() {
        return this;
    }
}
