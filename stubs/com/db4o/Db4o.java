// Stand-in for the db4o library, written for this project: only the members the project calls.
package com.db4o;

import com.db4o.config.Configuration;

/**
 * Entry point: the global configuration and servers that keep their objects in one file.
 */
public class Db4o {

    private static final Configuration CONFIG = new Configuration();

    private Db4o() {
    }

    public static Configuration configure() {
        return CONFIG;
    }

    /**
     * Opens the file, if it exists, and serves its objects to embedded clients. The port is not
     * listened on: this stand-in has no network part.
     */
    public static ObjectServer openServer(String file, int port) {
        return new ObjectServer(file, CONFIG.getMessageRecipient());
    }
}
