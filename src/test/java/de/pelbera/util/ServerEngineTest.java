/*
 * Starts each server type through ServerEngine on its own port and checks the engine's state.
 * start makes the configured class the running server and online. shutdown takes it offline while
 * isStarted stays true, and a server that fails to start leaves isStarted false. The HSQL and
 * Derby tests also check the client URL and the embedded-database hint.
 */
package de.pelbera.util;

import static org.junit.Assert.*;

import de.pelbera.data.ApplicationProperties;
import de.pelbera.data.DBException;
import de.pelbera.util.server.ConnectionProperties;
import de.pelbera.util.server.ServerProperties;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class ServerEngineTest {

    private static final String SERVER = "de.pelbera.util.server.";

    /**
     * The server class name is the package prefix plus the short name given; every test uses the
     * database name pelberatest.
     */
    private void start(String serverClass, int port) throws DBException {
        ApplicationProperties.get().setServerProperties(
                new ServerProperties(SERVER + serverClass, "localhost", port, "pelberatest"));
        ServerEngine.start();
        assertTrue(ServerEngine.isStarted());
        assertEquals(SERVER + serverClass, ServerEngine.get().getClass().getName());
        assertTrue(ServerEngine.get().isOnline());
    }

    private void shutdown() {
        ServerEngine.shutdown();
        assertFalse(ServerEngine.get().isOnline());
        assertTrue(ServerEngine.isStarted());
    }

    @Test
    public void hsqlServerServesTheDefaultConnection() throws Exception {
        start("HsqlServer", 19300);
        ConnectionProperties cp = ApplicationProperties.get().getConnectionProperties();
        // The client URL is built from host, port and database name.
        assertEquals("jdbc:hsqldb:hsql://localhost:19300/pelberatest", cp.getUrl());
        Connection con = DriverManager.getConnection(cp.getUrl(), cp.getUserName(), cp.getPassword());
        assertTrue(con.createStatement().execute("VALUES 1"));
        con.close();
        // The embedded hint replaces the network URL with a file URL for the same name.
        assertEquals("jdbc:hsqldb:file:pelberatest",
                ((ConnectionProperties) ServerEngine.get().getEmbeddedDBHint(cp)).getUrl());
        shutdown();
        // New server properties change what the existing connection properties object returns; the
        // name is kept literally, backslashes and $ included.
        ApplicationProperties.get().setServerProperties(
                new ServerProperties(SERVER + "HsqlServer", "localhost", 19300, "C:\\db\\a$1"));
        assertEquals("jdbc:hsqldb:hsql://localhost:19300/C:\\db\\a$1", cp.getUrl());
    }

    @Test
    public void derbyServer() throws Exception {
        // A fresh temporary directory as Derby's home keeps its files away from those of earlier
        // runs.
        System.setProperty("derby.system.home", Files.createTempDirectory("derby").toString());
        start("DerbyServer", 19301);
        ConnectionProperties cp = (ConnectionProperties) ServerEngine.get().getEmbeddedDBHint(
                ApplicationProperties.get().getConnectionProperties());
        // For Derby the hint also switches to the embedded driver.
        assertEquals(ConnectionProperties.DERBY_EMBED, cp.getDriverName());
        assertEquals("jdbc:derby:pelberatest", cp.getUrl());
        shutdown();
    }

    @Test
    public void db4oServer() throws Exception {
        start("Db4oServer", 19302);
        // The db4o hint is produced even without connection properties.
        assertNotNull(ServerEngine.get().getEmbeddedDBHint(null));
        shutdown();
    }

    @Test
    public void stubServerFailsToStart() {
        ApplicationProperties.get().setServerProperties(
                new ServerProperties(SERVER + "StubServer", "localhost", 19303, "pelberatest"));
        // start reports the failure as a DBException; fail ends the test if none is thrown.
        try {
            ServerEngine.start();
            fail();
        } catch (DBException expected) {
        }
        assertFalse(ServerEngine.isStarted());
    }
}
