/*
 * Maps each interface to an implementation class and builds one instance per interface on first
 * request, through the no-argument constructor. That instance is cached until put registers
 * another class. The first get creates a LookupImpl and calls setDefaultClasses on it.
 */
package de.symevik.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves one shared instance of the class registered for an interface.
 */
public class Lookup {

    private static Lookup lookup;

    private final Map<Class<?>, Class<?>> classes = new HashMap<Class<?>, Class<?>>();
    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

    public static synchronized Lookup get() {
        if (lookup == null) {
            lookup = new LookupImpl();
            lookup.setDefaultClasses();
        }
        return lookup;
    }

    protected void setDefaultClasses() {
    }

    public synchronized void put(Class<?> interfaze, Class<?> implClass) {
        classes.put(interfaze, implClass);
        instances.remove(interfaze);
    }

    public synchronized Object getImplObject(Class<?> interfaze) {
        Object o = instances.get(interfaze);
        if (o == null) {
            try {
                // For an interface with no registered class, classes.get returns null. That case,
                // like a failing constructor, ends in IllegalStateException.
                o = classes.get(interfaze).getDeclaredConstructor().newInstance();
            } catch (Exception ex) {
                throw new IllegalStateException("No implementation for " + interfaze, ex);
            }
            instances.put(interfaze, o);
        }
        return o;
    }
}
