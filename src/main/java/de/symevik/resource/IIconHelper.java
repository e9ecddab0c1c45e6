/*
 * Returns the icon that goes with a given name.
 */
package de.symevik.resource;

import javax.swing.Icon;

public interface IIconHelper {

    public Icon get(String name);
}
