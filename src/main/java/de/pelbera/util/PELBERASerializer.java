/*
 * Saves one object to a file with Java serialization and reads it back. Opening the
 * FileOutputStream replaces what the file held before, and load returns the whole object graph
 * that one save wrote.
 */
package de.pelbera.util;

import de.symevik.util.ISerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Writes and reads objects with Java serialization.
 */
public class PELBERASerializer implements ISerializer {

    public void save(Object o, File file) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(o);
        } finally {
            // Runs even when writing fails, so the file is released in every case.
            out.close();
        }
    }

    public Object load(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
