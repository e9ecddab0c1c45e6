package de.pelbera.data;

import java.util.Map;

/**
 * A timetable database: it registers timetable objects, clones time intervals and describes the
 * columns of its tables.
 */
public interface GDB {

    public void initDB() throws DBException;

    public IDBProperties getDBProperties();

    public ITimeInterval cloneTI(ITimeInterval ti);

    public <T extends ITimeable> T register(T t);

    public <T extends ITimeable> ISchemaTableModel<T> getDBColumnTableModel(Class<T> interfaze);

    public <T extends ITimeable> Map<String, IDBColumn> getHeader(Class<T> interfaze);

    public boolean isUserProperty(String propertyName);

    public <T extends ITimeable> IDBColumn addColumn(Class<T> interfaze, String columnName,
            int type) throws DBException;

    public <T extends ITimeable> boolean removeColumn(Class<T> interfaze, String columnName)
            throws DBException;
}
