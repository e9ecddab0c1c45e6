package de.pelbera.data;

/**
 * One column of a database table; its settings are read and written by key.
 */
public interface IDBColumn {

    public String getName();

    public Object get(String key);

    public void set(String key, Object value);
}
