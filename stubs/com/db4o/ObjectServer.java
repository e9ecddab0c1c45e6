// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o;

import com.db4o.messaging.MessageRecipient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Keeps the stored objects, each as the bytes of its Java serialization, by id. They are read
 * from the file when the server opens and written to it when it closes.
 */
public class ObjectServer {

    private final File file;
    private final MessageRecipient recipient;
    private HashMap<Long, byte[]> objects = new HashMap<Long, byte[]>();
    private boolean closed;

    @SuppressWarnings("unchecked")
    ObjectServer(String fileName, MessageRecipient recipient) {
        this.file = new File(fileName);
        this.recipient = recipient;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (HashMap<Long, byte[]>) in.readObject();
            } catch (IOException | ClassNotFoundException ex) {
                throw new IllegalStateException("Cannot read " + file, ex);
            }
        }
    }

    /**
     * Embedded clients log in without a password, so the access list is not kept.
     */
    public void grantAccess(String user, String password) {
    }

    public synchronized ObjectContainer openClient() {
        checkOpen();
        return new ObjectContainer(this);
    }

    public synchronized boolean close() throws IOException {
        if (closed)
            return false;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(objects);
        }
        closed = true;
        return true;
    }

    /**
     * Stores the bytes under the id, or under a new id when id is null; returns the id used.
     */
    synchronized long put(Long id, byte[] bytes) {
        checkOpen();
        if (id == null)
            id = (long) objects.size();
        objects.put(id, bytes);
        return id;
    }

    synchronized byte[] get(long id) {
        checkOpen();
        return objects.get(id);
    }

    void deliver(ObjectContainer sender, Object message) {
        checkOpen();
        if (recipient != null)
            recipient.processMessage(sender, message);
    }

    private void checkOpen() {
        if (closed)
            throw new IllegalStateException("Database closed: " + file);
    }
}
