/*
 * Writes an object to a file and reads an object back.
 */
package de.symevik.util;

import java.io.File;
import java.io.IOException;

public interface ISerializer {

    public void save(Object o, File file) throws IOException;

    public Object load(File file) throws IOException, ClassNotFoundException;
}
