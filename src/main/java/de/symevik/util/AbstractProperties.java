/*
 * Keeps named values in one map and their defaults in another. Every change made through set
 * reaches the registered PropertyChangeListeners. The whole instance is saved with the serializer
 * and directory that Lookup serves, under the class name plus ".ser". A temporary copy lets
 * callers try changes and roll them back. The copy and the listeners are transient, so a loaded
 * instance has neither until storeToTmp or addListener runs.
 */
package de.symevik.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named values with defaults. Subclasses fill the defaults in initDefault(), which also runs again
 * after loading a saved instance to rebuild its transient parts; loaded values stay.
 */
public abstract class AbstractProperties implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final Map<String, Object> defaults = new HashMap<String, Object>();
    private transient Map<String, Object> tmp;
    private transient PropertyChangeSupport listeners;

    protected AbstractProperties() {
        initDefault();
    }

    protected abstract void initDefault();

    /**
     * Sets the default of key; the value too, unless key has one already.
     */
    protected void setDefault(String key, Object value) {
        defaults.put(key, value);
        // Keeping an existing value is what lets initDefault run again on a loaded instance: saved
        // values stay, and only keys added since the save get their default.
        if (!properties.containsKey(key)) {
            properties.put(key, value);
        }
    }

    public Object get(String key) {
        return properties.get(key);
    }

    public void set(String key, Object value) {
        Object old = properties.put(key, value);
        // Listeners are created lazily, so nothing fires before the first addListener.
        // PropertyChangeSupport also stays silent when the old and new values are equal and
        // non-null.
        if (listeners != null) {
            listeners.firePropertyChange(key, old, value);
        }
    }

    public synchronized void addListener(PropertyChangeListener l) {
        if (listeners == null) {
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(l);
    }

    /**
     * This is the live map: writing to it skips the listeners.
     */
    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Keys without a default keep their value. Each reset key goes through set, so listeners hear
     * of it.
     */
    public void resetToDefaultValues() {
        setAll(defaults);
    }

    public void storeToTmp() {
        tmp = new HashMap<String, Object>(properties);
    }

    public void restoreFromTmp() {
        if (tmp != null) {
            setAll(tmp);
        }
    }

    private void setAll(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            set(e.getKey(), e.getValue());
        }
    }

    public void save() {
        try {
            serializer().save(this, getFile(getClass()));
        } catch (Exception ex) {
            GLog.warn("Can't save " + getClass().getName(), ex);
        }
    }

    /**
     * @return the instance saved for the class, or null when there is none or it can't be read
     */
    public static AbstractProperties loadSingleton(Class<? extends AbstractProperties> clazz) {
        File file = getFile(clazz);
        if (!file.exists()) {
            return null;
        }
        try {
            AbstractProperties p = (AbstractProperties) serializer().load(file);
            p.initDefault();
            return p;
        } catch (Exception ex) {
            GLog.warn("Can't load " + file, ex);
            return null;
        }
    }

    private static ISerializer serializer() {
        return (ISerializer) Lookup.get().getImplObject(ISerializer.class);
    }

    private static File getFile(Class<?> clazz) {
        IDirHelper dir = (IDirHelper) Lookup.get().getImplObject(IDirHelper.class);
        return new File(dir.getDir(), clazz.getName() + ".ser");
    }
}
