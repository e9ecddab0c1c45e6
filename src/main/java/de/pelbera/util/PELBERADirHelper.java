package de.pelbera.util;

import de.symevik.util.IDirHelper;

import java.io.File;

/**
 * The directory ".pelbera" in the user's home directory.
 */
public class PELBERADirHelper implements IDirHelper {

    public File getDir() {
        File dir = new File(System.getProperty("user.home"), ".pelbera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
