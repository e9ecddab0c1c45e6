/*
 * Wraps a Derby network server bound to the host and port from the server properties. init accepts
 * only properties of version 0, start binds and launches the server, and isOnline polls it with
 * pings. getEmbeddedDBHint turns given connection properties into a copy that uses Derby's
 * embedded driver on the same database name.
 */
package de.pelbera.util.server;

import de.pelbera.data.DBRuntimeException;
import de.symevik.resource.L;
import de.symevik.util.GLog;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.logging.Logger;

import org.apache.derby.drda.NetworkServerControl;

class DerbyServer implements IServer {
    private int port;
    private String inetAdr;
    private NetworkServerControl server;
    private static final Logger log = Logger.getLogger("de.pelbera.DerbyServer");

    public DerbyServer() {
    }

    @Override
    public void init(ServerProperties sp) throws Exception {
        // ServerProperties.getVersion always returns 0, so this branch is the one taken.
        if (sp.getVersion() == 0) {
            inetAdr = sp.getHost();
            port = sp.getPortID();
        } else
            throw new DBRuntimeException(
                    L.tr("Can't handle Server Properties so that I can start server!"));

    }

    @Override
    public void start() throws Exception {
        server = new NetworkServerControl(InetAddress.getByName(inetAdr), port);
        server.start(null);
        String key = "derby.system.home";
        String value = System.getProperty(key);
        if (value != null)
            log.info(L.tr("Use_[") + key + ", " + value
                    + L.tr("]_-_derby_server"));
    }

    @Override
    public void shutdown() throws Exception {
        server.shutdown();
    }

    @Override
    public boolean isOnline() {
        // Each try waits 500 ms before pinging. A server that never answers therefore returns
        // false after about 2.5 s and five logged warnings.
        int tries = 5;
        for (int i = 0; i < tries; i++) {
            try {
                Thread.sleep(500);
                server.ping();
                return true;
            } catch (Exception ex) {
                GLog.warn(L.tr("Exception after sleeping."), ex);
            }
        }
        return false;
    }

    @Override
    public void setLog(PrintWriter pw) {
    }

    @Override
    public String toString() {
        return L.tr("Derby");
    }

    public void setEmbeddedDBHint(boolean b) {
        throw new UnsupportedOperationException("");
    }

    @Override
    public Object getEmbeddedDBHint(ConnectionProperties _cp) {
        ConnectionProperties cp = (ConnectionProperties) _cp.clone();
        cp.setDriverName(ConnectionProperties.DERBY_EMBED);
        // The DBNAME placeholder is left for ConnectionProperties.getUrl to fill.
        cp.setUrl("jdbc:derby:" + ConnectionProperties.DBNAME);
        return cp;
    }
}
