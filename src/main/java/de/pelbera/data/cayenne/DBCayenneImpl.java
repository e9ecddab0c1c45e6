/*
 * Serves timetable data from an SQL database through Apache Cayenne. initDB must run first: it
 * builds the data source, node and domain, and loads two maps. The shipped map is read only by
 * isUserProperty; the current map is read and changed by every other method. addColumn,
 * removeColumn and the column objects from getHeader edit the current map in memory only.
 * createSchema drops and recreates the tables from that map and then saves it as the file that
 * later loads prefer, while undoMapChanges discards unsaved edits by loading again.
 */
package de.pelbera.data.cayenne;

import de.pelbera.data.ApplicationProperties;
import de.pelbera.data.DBException;
import de.pelbera.data.DBRuntimeException;
import de.pelbera.data.GDB;
import de.pelbera.data.IDBColumn;
import de.pelbera.data.IDBProperties;
import de.pelbera.data.IPerson;
import de.pelbera.data.IRoom;
import de.pelbera.data.ISchemaTableModel;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.ITimeable;
import de.symevik.util.IDirHelper;
import de.symevik.util.Lookup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.cayenne.access.DataDomain;
import org.apache.cayenne.access.DataNode;
import org.apache.cayenne.access.DbGenerator;
import org.apache.cayenne.access.MyEntitySorterUtil;
import org.apache.cayenne.dba.AutoAdapter;
import org.apache.cayenne.map.DataMap;
import org.apache.cayenne.map.DbAttribute;
import org.apache.cayenne.map.DbEntity;
import org.apache.cayenne.map.MapLoader;
import org.apache.cayenne.validation.ValidationFailure;
import org.xml.sax.InputSource;

/**
 * The SQL database: a Cayenne domain over the map that ships beside this class, or over the map
 * saved in the PELBERA directory after the last schema change.
 */
public class DBCayenneImpl implements GDB {

    private static final String MAP_FILE = "pelbera.map.xml";
    /**
     * Maps each interface to its table name; getEntity looks up the DbEntity of the current map by
     * these names, so only these four interfaces have a table.
     */
    private static final Map<Class<?>, String> tables = new HashMap<Class<?>, String>();

    static {
        tables.put(IPerson.class, "PERSON");
        tables.put(IRoom.class, "ROOM");
        tables.put(ISubject.class, "SUBJECT");
        tables.put(ITimeInterval.class, "TIMEINTERVAL");
    }
    private DataSource dataSource;
    private DataDomain domain;
    private DataNode node;
    private DataMap map;
    private DataMap shippedMap;

    /**
     * Every piece must exist before setMap, which attaches the node to the domain. The menu is set
     * up only when all steps succeed; any failure before that comes back as a DBException wrapping
     * the cause.
     */
    public synchronized void initDB() throws DBException {
        try {
            MyDataSourceFactory factory = new MyDataSourceFactory(ApplicationProperties.get().getConnectionProperties());
            dataSource = factory.getDataSource(null);
            if (ApplicationProperties.get().getSchema() != null) {
                factory.setSchema(ApplicationProperties.get().getSchema());
            }
            node = new DataNode("pelbera");
            node.setDataSource(dataSource);
            node.setAdapter(new AutoAdapter(dataSource));
            domain = new DataDomain("pelbera");
            // The shipped map always comes from the class resource, while the current one comes
            // from the saved file when that file exists.
            shippedMap = loadMap(false);
            setMap(loadMap(true));
        } catch (Exception ex) {
            throw new DBException(ex);
        }
        new GUIAppender().initPELBERAMenu();
    }

    private File getSavedMapFile() {
        return new File(((IDirHelper) Lookup.get().getImplObject(IDirHelper.class)).getDir(), MAP_FILE);
    }

    private DataMap loadMap(boolean saved) throws Exception {
        File f = getSavedMapFile();
        // When saved is true and the file exists, the file is read; otherwise the resource beside
        // this class is used.
        InputStream in = saved && f.exists() ? new FileInputStream(f) : getClass().getResourceAsStream(MAP_FILE);
        try {
            DataMap m = new MapLoader().loadDataMap(new InputSource(in));
            // Both maps get the same name, which setMap relies on to remove the old map from the
            // domain by name.
            m.setName("pelbera");
            return m;
        } finally {
            in.close();
        }
    }

    private void setMap(DataMap m) {
        // Null only on the first call, from initDB.
        if (map != null) {
            domain.removeMap(map.getName());
        }
        map = m;
        node.addDataMap(m);
        domain.addNode(node);
        MyEntitySorterUtil.refreshSorter(domain);
    }

    /**
     * Drops the tables and creates them again as the map now describes them.
     *
     * @return the SQL that was executed
     */
    public synchronized String createSchema() throws DBException {
        // The statements are collected before running so that the returned text lists every one of
        // them, e.g. a DROP and a CREATE give "DROP ...;\nCREATE ...;\n".
        DbGenerator gen = new DbGenerator(node.getAdapter(), map);
        gen.setShouldDropTables(true);
        gen.setShouldDropPKSupport(true);
        StringBuilder sql = new StringBuilder();
        for (Object st : gen.configuredStatements()) {
            sql.append(st).append(";\n");
        }
        try {
            gen.runGenerator(dataSource);
            // a table that does not exist yet cannot be dropped: only other failures count
            if (gen.getFailures() != null) {
                for (Object o : gen.getFailures().getFailures()) {
                    ValidationFailure f = (ValidationFailure) o;
                    // Failures whose source starts with DROP are skipped; the first other failure
                    // ends the call with a DBException naming the statement and its error.
                    if (!f.getSource().toString().startsWith("DROP")) {
                        throw new DBException(f.getSource() + ": " + f.getError());
                    }
                }
            }
            // The map is written only after the tables were built, so the saved file matches the
            // last schema created, and loadMap(true) prefers it from then on.
            PrintWriter pw = new PrintWriter(getSavedMapFile(), "UTF-8");
            map.encodeAsXML(pw);
            pw.close();
        } catch (DBException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DBException(ex);
        }
        return sql.toString();
    }

    /**
     * Reads the saved map again, or the shipped one when none was saved.
     */
    public synchronized void undoMapChanges() {
        try {
            // Edits to the current map since the last createSchema are lost; a read failure comes
            // back unchecked as a DBRuntimeException.
            setMap(loadMap(true));
        } catch (Exception ex) {
            throw new DBRuntimeException(ex);
        }
    }

    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    public IDBProperties getDBProperties() {
        throw new UnsupportedOperationException("not yet implemented");
    }

    public ITimeInterval cloneTI(ITimeInterval ti) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    /**
     * Prepares a new object for the local mode: an internal id and an empty list for each
     * to-many relationship.
     */
    public <T extends ITimeable> T register(T t) {
        // Only TimeableCayenneImpl objects can be registered; any other ITimeable fails this cast
        // with a ClassCastException.
        TimeableCayenneImpl tci = (TimeableCayenneImpl) t;
        tci.assignID();
        // Each to-many relationship starts as a new, empty ArrayList.
        for (String name : tci.getToManyRelationShips()) {
            tci.writeProperty(name, new ArrayList<Object>());
        }
        return t;
    }

    private DbEntity getEntity(Class<?> interfaze) {
        return map.getDbEntity(tables.get(interfaze));
    }

    public <T extends ITimeable> ISchemaTableModel<T> getDBColumnTableModel(Class<T> interfaze) {
        return new SchemaTableModelCayenneImpl<T>(interfaze);
    }

    public synchronized <T extends ITimeable> Map<String, IDBColumn> getHeader(Class<T> interfaze) {
        // The LinkedHashMap keeps the columns in the order in which the entity yields its
        // attributes.
        Map<String, IDBColumn> header = new LinkedHashMap<String, IDBColumn>();
        for (Object a : getEntity(interfaze).getAttributes()) {
            header.put(((DbAttribute) a).getName(), new DBColumnCayenneImpl((DbAttribute) a));
        }
        return header;
    }

    /**
     * True when no table of the shipped map has this column.
     */
    public boolean isUserProperty(String propertyName) {
        // Checks the shipped map, not the current one. A column added with addColumn, e.g. NOTE on
        // ROOM, counts as a user property, while a shipped column stays false even after
        // removeColumn.
        for (Object e : shippedMap.getDbEntities()) {
            if (((DbEntity) e).getAttribute(propertyName) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return null when the table has that column already
     */
    public synchronized <T extends ITimeable> IDBColumn addColumn(Class<T> interfaze, String columnName, int type)
            throws DBException {
        DbEntity entity = getEntity(interfaze);
        // The map is edited in memory only; the table gains the column with the next createSchema.
        if (entity.getAttribute(columnName) != null) {
            return null;
        }
        DbAttribute a = new DbAttribute(columnName, type, entity);
        entity.addAttribute(a);
        MyEntitySorterUtil.refreshSorter(domain);
        return new DBColumnCayenneImpl(a);
    }

    public synchronized <T extends ITimeable> boolean removeColumn(Class<T> interfaze, String columnName)
            throws DBException {
        DbEntity entity = getEntity(interfaze);
        // Nothing changes for a column the table lacks; as with addColumn, the database itself
        // changes only with createSchema.
        if (entity.getAttribute(columnName) == null) {
            return false;
        }
        entity.removeAttribute(columnName);
        MyEntitySorterUtil.refreshSorter(domain);
        return true;
    }
}
