/*
 * Keeps the ITC class mapping and fixed properties of ITCConnectedDB but replaces the storage
 * operations. Saving, initializing, unregistering and clearing do nothing, hasChanges reports
 * false, and register returns its argument. Queries, schema changes, rollbacks, dumps and config
 * setup throw UnsupportedOperationException. Code running against this database can therefore only
 * use the no-op calls, the inherited type mapping and the shared properties.
 */
package de.pelbera.algo.itc;

import de.pelbera.data.DBException;
import de.pelbera.data.IDBColumn;
import de.pelbera.data.IDBProperties;
import de.pelbera.data.IRoom;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.ITimeable;
import de.pelbera.data.set.IYearSet;
import de.pelbera.gui.TextAreaHandler;
import de.symevik.util.IWorker;
import de.symevik.util.WorkerImpl;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This class is an ITC specific disconnected db. Most operations are not supported;
 * register and unregister do not keep track of any objects.
 */

public class ITCDisconnectedDB extends ITCConnectedDB
	{


	@Override
	protected void initConfig()
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public TextAreaHandler getLogTextArea()
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	/**
	 * Nothing is written, which matches hasChanges reporting no pending changes.
	 */
	public void saveChanges() throws DBException
		{
		
		}

	@SuppressWarnings("unchecked")
	synchronized public void initDB() throws DBException
		{
		}

	public void rollback()
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	@Override
	public <T> T rollback(T t)
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public boolean hasChanges()
		{
		// Always false because this class records no changes.
		return false;
		}

	public <T> void dump(Class<T> interfaze)
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	@Override
	protected ITimeInterval getTI(int start, int duration, IYearSet yearSet, ISubject subject, IRoom room)
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	/**
	 * This method simply returns the parameterObject and doesn't register it for disconnected return.
	 */

	public <T extends ITimeable> T register(T t)
		{
		return t;
		}

	/**
	 * This method does nothing.
	 */
	public <T extends ITimeable> void unregister(Collection<T> timeables)
		{
		
		}

	public <T extends ITimeable> List<T> getAll(Class<T> interfaze, String lastName) throws DBException
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public void simpleRemove(ITimeable toRemove) throws DBException
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public <T extends ITimeable> List<T> execute(Class<T> interfaze, String scriptString) throws Exception
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public <T extends ITimeable> Map<String, Class> getMixedHeader(Class<T> interfaze)
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public <T extends ITimeable> Map<String, IDBColumn> getHeader(Class<T> interfaze)
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public <T extends ITimeable> IDBColumn addColumn(Class<T> interfaze, String columnName,
		int type) throws DBException
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public <T extends ITimeable> boolean removeColumn(Class<T> interfaze, String columnName) throws DBException
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	/**
	 * Only this three-argument overload throws. set(ITimeable), inherited from ITCConnectedDB,
	 * still reaches the superclass update(ITimeable).
	 */
	public void update(ITimeable timeable, String selectionName, Object value) throws IllegalArgumentException
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public <T extends ITimeable> void addClasses(List<Class> result, Class<T> interfaze, Collection<String> columnNames)
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}

	@Override
	public IDBProperties getDBProperties()
		{
		// Returns the same static properties as the connected database, so both report identical
		// layout values.
		return databaseProperties;
		}

	@Override
	public IWorker clear()
		{
		// The returned worker's thread body is empty, so running it removes nothing from the
		// database.
		return new WorkerImpl()
			{
			public String getName()
				{
				return "Disconnected clear";
				}
				
				@Override
			protected void threadRun() throws Exception
				{}};
		}

	public boolean isUserProperty(String propertyName)
		{	
		 throw new UnsupportedOperationException("not yet implemented");
		}

	public String getSelectAllStatement(Class interfaze)
		{
		 throw new UnsupportedOperationException("not yet implemented");
		}
	}
