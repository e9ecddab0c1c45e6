/*
 * Holds the server and connection settings in a single, lazily created instance that get returns;
 * the setters replace whole settings objects. Until they are changed, the server settings name the
 * HsqlServer class on port 9001 of localhost, and the connection URL is built from the HOST, PORT
 * and DBNAME constants of ConnectionProperties.
 */
package de.pelbera.data;

import de.pelbera.util.server.ConnectionProperties;
import de.pelbera.util.server.ServerProperties;

/**
 * The server and connection settings of the application.
 */
public class ApplicationProperties {

    private static ApplicationProperties properties;

    private ServerProperties serverProperties = new ServerProperties(
            "de.pelbera.util.server.HsqlServer", "localhost", 9001, "pelbera");
    private ConnectionProperties connectionProperties = new ConnectionProperties(
            ConnectionProperties.HSQLDB, "jdbc:hsqldb:hsql://" + ConnectionProperties.HOST + ":"
                    + ConnectionProperties.PORT + "/" + ConnectionProperties.DBNAME,
            // no connection is opened before the data source knows the schema
            "SA", "", 0, 5);
    // null: the connections keep the database's default schema
    private String schema = null;

    private ApplicationProperties() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ApplicationProperties get() {
        if (properties == null) {
            properties = new ApplicationProperties();
        }
        return properties;
    }

    public ServerProperties getServerProperties() {
        return serverProperties;
    }

    public void setServerProperties(ServerProperties serverProperties) {
        this.serverProperties = serverProperties;
    }

    public ConnectionProperties getConnectionProperties() {
        return connectionProperties;
    }

    public void setConnectionProperties(ConnectionProperties connectionProperties) {
        this.connectionProperties = connectionProperties;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
