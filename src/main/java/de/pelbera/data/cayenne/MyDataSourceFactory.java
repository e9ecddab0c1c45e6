/*
 * Cayenne data source factory that builds a pooled data source from ConnectionProperties. A
 * MyDataSource for the driver and URL is wrapped in a PoolDataSource and managed by a PoolManager
 * with the configured pool limits and credentials. The last MyDataSource is kept so that setSchema
 * can later set the schema used for new connections.
 */
package de.pelbera.data.cayenne;

import de.pelbera.util.server.ConnectionProperties;

import javax.sql.DataSource;

import org.apache.cayenne.access.ConnectionLogger;
import org.apache.cayenne.access.QueryLogger;
import org.apache.cayenne.conf.Configuration;
import org.apache.cayenne.conf.DataSourceFactory;
import org.apache.cayenne.conn.PoolDataSource;
import org.apache.cayenne.conn.PoolManager;
import org.apache.log4j.Level;

class MyDataSourceFactory implements DataSourceFactory {

    private ConnectionProperties connHelper;
    private MyDataSource dataSource;

    public MyDataSourceFactory(ConnectionProperties connHelp) {
        connHelper = connHelp;
    }

    public void initializeWithParentConfiguration(Configuration configuration) {
    }

    public DataSource getDataSource(String location) throws Exception {
        ConnectionLogger logger = new ConnectionLogger();
        try {
            // Each call makes a new MyDataSource and replaces the field, so setSchema affects only
            // the latest one.
            dataSource = new MyDataSource(connHelper.getDriverName(),
                    connHelper.getUrl());
            dataSource.setLogger(logger);
            PoolDataSource poolDS = new PoolDataSource(dataSource);
            return new PoolManager(poolDS,
                    connHelper.getMinConnections(),
                    connHelper.getMaxConnections(),
                    connHelper.getUserName(), connHelper.getPassword());
        } catch (Exception ex) {
            // Failures are logged through Cayenne's QueryLogger and rethrown to the caller.
            QueryLogger.logConnectFailure(ex);
            throw ex;
        }
    }

    /**
     * Only valid after getDataSource, since dataSource is null until then.
     */
    public void setSchema(String schema) {
        dataSource.setSchema(schema);
    }

    public DataSource getDataSource(String location, Level level) throws Exception {
        // The level argument is ignored.
        return getDataSource(location);
    }
}
