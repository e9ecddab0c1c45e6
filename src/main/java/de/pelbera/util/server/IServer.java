package de.pelbera.util.server;

import java.io.PrintWriter;

/**
 * Interface by which it is possible to call methods on a server.
 */
public interface IServer {

    /**
     * Must be called before start; ServerFactory calls it right after construction.
     */
    public void init(ServerProperties sp) throws Exception;

    public void start() throws Exception;

    public void shutdown() throws Exception;

    public String toString();

    /**
     * ServerEngine treats false after start as a failed start.
     */
    public boolean isOnline();

    public void setLog(PrintWriter pw);

    /**
     * Returns a hint how to use the database of this server, e.g. adjusted
     * connection properties or a client connection.
     */
    public Object getEmbeddedDBHint(ConnectionProperties cp);
}
