package de.pelbera.util.server;

import java.io.PrintWriter;

/**
 * A server that does nothing and always reports offline, so ServerEngine.start rejects it with a
 * DBException. getEmbeddedDBHint hands back the given properties unchanged.
 */
public class StubServer implements IServer {

    public StubServer() {
    }

    @Override
    public void init(ServerProperties sp) throws Exception {
    }

    @Override
    public void start() throws Exception {
    }

    @Override
    public void shutdown() throws Exception {
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public void setLog(PrintWriter pw) {
    }

    @Override
    public String toString() {
        return "StubServer - does nothing";
    }

    @Override
    public Object getEmbeddedDBHint(ConnectionProperties cp) {
        return cp;
    }
}
