/*
 * Holds the one database server of the whole application in a static field, and every method takes
 * the class lock. start builds a server from the application's server properties through
 * ServerFactory, starts it and keeps it only if it reports online. shutdown stops that server and
 * logs the outcome, and get hands the instance to callers.
 */
package de.pelbera.util;

import de.pelbera.data.ApplicationProperties;
import de.pelbera.data.DBException;
import de.pelbera.util.server.IServer;
import de.pelbera.util.server.ServerFactory;
import de.symevik.resource.L;
import de.symevik.util.GLog;

public class ServerEngine {

    private ServerEngine() {
    }

    /**
     * Null until start succeeds, and set back to null on any failure inside start.
     */
    private static IServer server = null;

    public static synchronized boolean isStarted() {
        return server != null;
    }

    public static synchronized void start() throws DBException {

        try {
            server = ServerFactory.create(ApplicationProperties.get()
                    .getServerProperties());
            server.start();
            // A server that starts without an exception but is not online still counts as a
            // failure.
            if (!server.isOnline()) {
                GLog.error(L.tr("Can't_START_Server") + " "
                        + server.toString() + " !");
                throw new DBException(L.tr("Can't_START_Server") + " "
                        + server.toString() + " !");
            } else {
                GLog.log(L.tr("Server_") + server.toString() + " "
                        + L.tr("_is_ONLINE!"));
            }
        } catch (Exception ex) {
            // The DBException thrown above is caught here too and wrapped again, so the caller
            // gets a DBException whose cause is the first one. Clearing the field keeps isStarted
            // false.
            server = null;
            throw new DBException(ex);
        }
    }

    public static synchronized void shutdown() {
        if (!isStarted()) {
            GLog.error(L.tr("Can't_shutdown_-_never_started_a_server!"));
            return;
        }
        try {
            String offline = L.tr("Server_") + server.toString() + " "
                    + L.tr("_is_OFFLINE!");
            if (!server.isOnline()) {
                GLog.log(offline);
                return;
            }
            // Reached only while the server is online. The field is not cleared, so after shutdown
            // isStarted still returns true and get still returns the stopped server.
            server.shutdown();
            if (!server.isOnline()) {
                GLog.log(offline);
            } else {
                GLog.error(L.tr("Can't_SHUTDOWN_") + " " + server.toString()
                        + " !");
            }
        } catch (Exception ex) {
            GLog.log(L.tr("Can't_SHUTDOWN_") + " " + server.toString() + " !",
                    ex);
        }
    }

    public static synchronized IServer get() {
        return server;
    }

}
