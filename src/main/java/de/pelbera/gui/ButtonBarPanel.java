/*
 * Builds a side bar of toggle buttons west of a card area; each addButton call registers a panel
 * as a card under its title, together with a button that shows that card. The shared ButtonGroup
 * keeps a single button selected at a time.
 */
package de.pelbera.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * A column of toggle buttons; the selected one chooses the panel shown beside them.
 */
public class ButtonBarPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JPanel bar = new JPanel();
    private final CardLayout cards = new CardLayout();
    private final JPanel panels = new JPanel(cards);
    private final ButtonGroup group = new ButtonGroup();

    public ButtonBarPanel() {
        super(new BorderLayout());
        bar.setLayout(new BoxLayout(bar, BoxLayout.Y_AXIS));
        add(bar, BorderLayout.WEST);
        add(panels, BorderLayout.CENTER);
    }

    /**
     * The first button added is selected.
     */
    public void addButton(final String title, JComponent panel, Icon icon) {
        JToggleButton button = new JToggleButton(title, icon);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The title doubles as the card name, which links this button to the panel added
                // below.
                cards.show(panels, title);
            }
        });
        // The card is added together with its button, so the title names a card before the button
        // can fire.
        panels.add(panel, title);
        group.add(button);
        bar.add(button);
        // Only the first button is marked selected by hand; CardLayout already shows the first
        // card added, so the selection matches the visible panel without a call to show.
        if (group.getButtonCount() == 1) {
            button.setSelected(true);
        }
    }
}
