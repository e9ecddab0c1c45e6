/*
 * Host, port, database name and server class name that select and configure the database server.
 * The values are set only at construction and cannot be changed afterwards.
 */
package de.pelbera.util.server;

import de.symevik.resource.L;

/**
 * Some information about the server HOWTO use the server.
 * Created for using this class as an IO-Object most settings can just set by the constructor!
 */
public class ServerProperties {

    private String host;
    private int portID;
    private String serverClass;
    private String dbName;

    public ServerProperties(String serverClass, String hostName, int port,
            String dataBaseName) {
        this.host = hostName;
        this.portID = port;
        this.serverClass = serverClass;
        this.dbName = dataBaseName;
    }

    public ServerProperties(String serverClass, String hostName,
            String port, String dataBaseName) {
        // An empty port string becomes -1. Any other text must parse as an integer, or
        // NumberFormatException is thrown.
        this(serverClass, hostName, port.length() == 0 ? -1 : Integer
                .parseInt(port), dataBaseName);
    }

    public String getHost() {
        return host;
    }

    public int getPortID() {
        return portID;
    }

    @Override
    public String toString() {
        return L.tr("Database")+":[" + dbName + "] "
                + L.tr("Host:[") + getHost() 
                + L.tr("]_Port:[") + getPortID()
                + L.tr("]_Class:[") + serverClass + "]";
    }

    public String getServerClassName() {
        return serverClass;
    }

    public String getDataBaseName() {
        return dbName;
    }

    /**
     * Always 0, and DerbyServer refuses any other value.
     */
    public int getVersion() {
        return 0;
    }
}
