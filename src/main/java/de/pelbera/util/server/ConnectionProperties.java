/*
 * Holds the JDBC settings for one connection: driver class, URL template, credentials and the
 * minimum and maximum connection counts. The URL may contain the HOST, PORT and DBNAME
 * placeholders. getUrl fills them from the application's current server properties on every call,
 * so the same object follows later changes of host, port or database name. clone lets a server
 * derive changed copies, as DerbyServer and HsqlServer do in getEmbeddedDBHint.
 */
package de.pelbera.util.server;

import de.pelbera.data.ApplicationProperties;
import de.pelbera.data.DBRuntimeException;
import de.symevik.resource.L;
import de.symevik.util.GLog;

public class ConnectionProperties implements Cloneable {
    private String url;
    private String driverName;
    private String userName;
    private String password;
    private int minConnections;
    private int maxConnections;

    /**
     * Placeholder tokens that getUrl replaces literally in the URL.
     */
    public final static String HOST = "_HOST_";
    public final static String PORT = "_PORT_";
    public final static String DBNAME = "_DBNAME_";

    public final static String HSQLDB = "org.hsqldb.jdbcDriver";

    public final static String DERBY_CLIENT = "org.apache.derby.jdbc.ClientDriver";
    public final static String DERBY_EMBED = "org.apache.derby.jdbc.EmbeddedDriver";

    public final static String FAKE_DB4O_SQL_DRIVER = "de.pelbera.data.db4o.FakeSql";

    public ConnectionProperties(String driver, String url, String userName,
            String password, int minConn, int maxConn) {
        // An unknown or null driver only logs a warning, and the object is still built.
        if (!(DERBY_CLIENT.equals(driver) || HSQLDB.equals(driver)
                || DERBY_EMBED.equals(driver) || FAKE_DB4O_SQL_DRIVER
                    .equals(driver)))
            GLog.warn(L.tr("Unsupported_driver!"));

        this.driverName = driver;
        this.minConnections = minConn;
        this.maxConnections = maxConn;
        // These null checks run only in the constructor; the setters accept any value.
        if (url == null)
            throw new DBRuntimeException(
                    L.tr("Does_not_accept_null_values_for_url!"));
        else
            this.url = url;
        if (userName == null)
            throw new DBRuntimeException(
                    L.tr("Does_not_accept_null_values_for_user_name!"));
        else
            this.userName = userName;
        if (password == null)
            throw new DBRuntimeException(
                    L.tr("Does_not_accept_null_values_for_password!"));
        else
            this.password = password;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getMinConnections() {
        return minConnections;
    }

    public String getUserName() {
        return userName;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPassword() {
        return password;
    }

    public String getUnparsedUrl() {
        return url;
    }

    public String getUrl() {
        ServerProperties sp = ApplicationProperties.get()
                .getServerProperties();
        String ret = url.replace(HOST, sp.getHost());
        ret = ret.replace(DBNAME, sp.getDataBaseName());
        ret = ret.replace(PORT, Integer.toString(sp.getPortID()));

        return ret;

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setMinConnections(int minConnections) {
        this.minConnections = minConnections;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return L.tr("DriverName:[") + getDriverName() + L.tr("]_Url:[")
                + getUrl() + L.tr("]_User_Name:[") + getUserName()
                + L.tr("]_Password:[?]_MinCon:[") + getMinConnections()
                + L.tr("]_MaxCon:[") + getMaxConnections() + "]";
    }

    @Override
    public Object clone() {
        ConnectionProperties cp;
        try {
            cp = (ConnectionProperties) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError("To clone ConnectionProperties failed.");
        }
        cp.driverName = driverName;
        cp.url = url;
        cp.userName = userName;
        cp.password = password;
        cp.maxConnections = maxConnections;
        cp.minConnections = minConnections;
        return cp;
    }
}
