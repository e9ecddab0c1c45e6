/*
 * JDBC driver data source that switches each new connection to a configured schema by executing
 * SET SCHEMA before returning it. The schema is read at every call, so only connections opened
 * after setSchema use it.
 */
package de.pelbera.data.cayenne;

import de.symevik.util.GLog;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.cayenne.conn.DriverDataSource;

class MyDataSource extends DriverDataSource {

    private String schema = null;

    public MyDataSource(String driverName, String url) throws SQLException {
        super(driverName, url);
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Uses the user name and password held by DriverDataSource.
        return getConnection(userName, password);
    }

    @Override
    public Connection getConnection(String userName, String password) throws SQLException {
        Connection c = super.getConnection(userName, password);
        Statement st = null;
        try {
            st = c.createStatement();
            // With no schema set, the connection is returned unchanged.
            if (getSchema() != null) {
                st.execute("SET SCHEMA " + getSchema());
                GLog.log("executed: SET SCHEMA "+getSchema());
            }
        } catch (SQLException ex) {
            // Closes the half-prepared connection so a failed SET SCHEMA does not leave it open,
            // then passes the error on.
            c.close();
            throw ex;
        } finally {
            if (st != null) {
                st.close();
            }
        }
        return c;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
