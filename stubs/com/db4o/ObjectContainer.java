// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o;

import com.db4o.messaging.MessageSender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A client of an ObjectServer. Each object is stored on its own; inside its bytes an object this
 * client stored before is only referred to by id, so reading it back links to the live objects.
 */
public class ObjectContainer {

    private final ObjectServer server;
    private final Map<Object, Long> ids = new IdentityHashMap<Object, Long>();
    private final Map<Long, Object> objects = new HashMap<Long, Object>();

    ObjectContainer(ObjectServer server) {
        this.server = server;
    }

    /**
     * Stores the object, or its new state when it was stored before.
     */
    public synchronized void set(Object o) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes) {
            {
                enableReplaceObject(true);
            }

            @Override
            protected Object replaceObject(Object obj) {
                Long id = obj == o ? null : ids.get(obj);
                return id == null ? obj : new Ref(id);
            }
        }) {
            out.writeObject(o);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Object not storable: " + o, ex);
        }
        long id = server.put(ids.get(o), bytes.toByteArray());
        ids.put(o, id);
        objects.put(id, o);
    }

    /**
     * Gives the object's persistent (non-transient) fields their stored values again.
     */
    public synchronized void refresh(Object o) {
        Long id = ids.get(o);
        if (id == null)
            return;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(server.get(id))) {
            {
                enableResolveObject(true);
            }

            @Override
            protected Object resolveObject(Object obj) {
                return obj instanceof Ref ? objects.get(((Ref) obj).id) : obj;
            }
        }) {
            Object stored = in.readObject();
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        f.set(o, f.get(stored));
                    }
        } catch (IOException | ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot read back " + o, ex);
        }
    }

    /**
     * Messages sent go to the recipient that was configured when the server opened.
     */
    public MessageSender messageSender() {
        return message -> server.deliver(this, message);
    }

    private static class Ref implements Serializable {
        private static final long serialVersionUID = 1L;
        final long id;

        Ref(long id) {
            this.id = id;
        }
    }
}
