/*
 * Wraps an HSQLDB network server that serves one database, stored in files named pelbera-hsqldb,
 * under the alias of the configured database name. init must run before any other method, because
 * it creates the server object.
 */
package de.pelbera.util.server;

import java.io.PrintWriter;

import org.hsqldb.Server;
import org.hsqldb.persist.HsqlProperties;

public class HsqlServer implements IServer {

    private boolean inited = false;
    private Server s;

    public HsqlServer() {
    }

    @Override
    public boolean isOnline() {
        try {
            // checkRunning(true) throws when the server is not running, and that is read as
            // offline.
            s.checkRunning(true);
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    @Override
    public void shutdown() throws Exception {
        if (isOnline())
            s.shutdown();
    }

    @Override
    public String toString() {
        // Database index 0 is the only one configured in init.
        if (inited)
            return s.getDatabaseName(0, true);
        else
            return s.toString();
    }

    @Override
    public void setLog(PrintWriter pw) {
        s.setErrWriter(pw);
        s.setLogWriter(pw);
    }

    @Override
    public void start() throws Exception {
        s.start();
    }

    @Override
    public void init(ServerProperties sp) throws Exception {
        String dbFileName = "pelbera-hsqldb";
        String aliasForDB =  sp.getDataBaseName();
        s = new Server();
        // Same flags as the HSQLDB server command line; the port comes from ServerProperties.
        String[] arg = { "-database.0", "file:" + dbFileName, "-dbname.0",
                aliasForDB, "-port", Integer.toString(sp.getPortID()) };
        HsqlProperties prop = HsqlProperties.argArrayToProps(arg, "server");
        s.setProperties(prop);
        inited = true;
    }

    @Override
    public Object getEmbeddedDBHint(ConnectionProperties _cp) {
        ConnectionProperties cp = (ConnectionProperties) _cp.clone();
        // The driver is kept and only the URL changes to a file URL, whose DBNAME placeholder
        // getUrl fills.
        cp.setUrl("jdbc:hsqldb:file:" + ConnectionProperties.DBNAME);
        return cp;
    }

}
