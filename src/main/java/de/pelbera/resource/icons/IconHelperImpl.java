package de.pelbera.resource.icons;

import de.symevik.resource.IIconHelper;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads "name.png" from this package; a missing icon becomes a blank 16x16 one.
 */
public class IconHelperImpl implements IIconHelper {

    public Icon get(String name) {
        URL url = IconHelperImpl.class.getResource(name + ".png");
        if (url == null) {
            return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(url);
    }
}
