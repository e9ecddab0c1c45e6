package de.symevik.util;

import java.io.File;

public interface IDirHelper {

    /**
     * @return the application's directory, created when missing
     */
    public File getDir();
}
