// Stand-in for the genvlin plotting library, written for this project from its callers; JFreeChart draws.
package de.genvlin.gui.util;

import java.awt.Component;

public interface ComponentContainer {

    Component getComponent();
}
