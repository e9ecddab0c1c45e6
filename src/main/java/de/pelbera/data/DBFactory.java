package de.pelbera.data;

/**
 * Holds the database the program works on.
 */
public class DBFactory {

    private static GDB defaultDB;

    private DBFactory() {
    }

    public static synchronized GDB getDefaultDB() {
        return defaultDB;
    }

    public static synchronized void setDefaultDB(GDB db) {
        defaultDB = db;
    }
}
