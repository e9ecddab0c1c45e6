/*
 * Stores timetable objects in a db4o database served by a running Db4oServer. initDB applies the
 * server configuration and then asks ServerEngine for a client; until that succeeds, client is
 * null and update, register and rollback act only on the local objects. Time intervals are built
 * by reflection from the class paired with ITimeInterval and are not added to their subject or
 * room. clear returns a worker that, when run, has the server empty its file and then calls initDB
 * for a fresh client.
 */
package de.pelbera.data.db4o;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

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
import de.pelbera.data.set.IYearSet;
import de.pelbera.util.ServerEngine;
import de.pelbera.util.server.Db4oServer;
import de.symevik.resource.L;
import de.symevik.util.IWorker;
import de.symevik.util.WorkerImpl;

import java.util.Map;

/**
 * A database on a running Db4oServer. Until initDB opens a client nothing is stored.
 */
public class DBDb4oImpl implements GDB {

	/**
	 * Each row pairs an interface in column 0 with its db4o class in column 1.
	 */
	private static final Class<?>[][] INTERFACE_AND_IMPL = { { IPerson.class, PersonDb4oImpl.class },
			{ IRoom.class, RoomDb4oImpl.class }, { ISubject.class, SubjectDb4oImpl.class },
			{ ITimeInterval.class, TimeIntervalDb4oImpl.class } };

	/**
	 * Volatile, and copied to a local before each null check, so a caller works with one client
	 * even while clear replaces it on the worker thread.
	 */
	private volatile ObjectContainer client;

	protected <T> Class<? extends T> getImpl(Class<T> interfaze) {
		return find(interfaze, 0);
	}

	protected <T> Class<? extends T> getInterface(Class<T> impl) {
		return find(impl, 1);
	}

	/**
	 * Matches by identity in the given column and returns the other entry: getImpl(IRoom.class)
	 * gives RoomDb4oImpl.class, and getInterface(RoomDb4oImpl.class) gives IRoom.class. A subclass
	 * such as ITCRoom, or any class not listed, gives null.
	 */
	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> find(Class<T> c, int column) {
		for (Class<?>[] pair : INTERFACE_AND_IMPL) {
			if (pair[column] == c) {
				return (Class<? extends T>) pair[1 - column];
			}
		}
		return null;
	}

	protected void initConfig() {
		Db4oServer.changeConfiguration(Db4o.configure());
	}

	@Override
	public void initDB() throws DBException {
		// The configuration is applied before the client is opened.
		initConfig();
		try {
			client = (ObjectContainer) ServerEngine.get().getEmbeddedDBHint(
					ApplicationProperties.get().getConnectionProperties());
		} catch (RuntimeException ex) {
			// Any runtime failure, including a hint that is not an ObjectContainer, is reported as
			// no running server.
			throw new DBException(L.tr("No_running_db4o_server"), ex);
		}
	}

	/**
	 * Stores the timeable when a client is open.
	 */
	public void update(ITimeable t) {
		ObjectContainer c = client;
		if (c != null) {
			c.set(t);
		}
	}

	@Override
	public <T extends ITimeable> T register(T t) {
		update(t);
		return t;
	}

	/**
	 * Gives t its stored state back and drops its cached sets.
	 */
	public <T> T rollback(T t) {
		ObjectContainer c = client;
		if (c != null) {
			c.refresh(t);
		}
		if (t instanceof TimetableDb4oImpl) {
			((TimetableDb4oImpl) t).internalRollback();
		}
		return t;
	}

	/**
	 * The returned worker asks the server to empty its file, then opens a client on the emptied
	 * database.
	 */
	public IWorker clear() {
		return new WorkerImpl() {
			@Override
			public String getName() {
				return "Clear db4o database";
			}

			@Override
			protected void threadRun() throws Exception {
				// Sent through the old client before initDB replaces it.
				client.messageSender().send("<CLEAR>");
				initDB();
			}
		};
	}

	/**
	 * The interval is not added to the subject or the room.
	 */
	protected ITimeInterval getTI(int start, int duration, IYearSet yearSet, ISubject subject, IRoom room) {
		return newTI(start, duration, yearSet, subject, room);
	}

	private ITimeInterval newTI(int start, int duration, IYearSet yearSet, ISubject subject, IRoom room) {
		ITimeInterval ti;
		try {
			// Needs a no-argument constructor; a reflective failure comes back unchecked as a
			// DBRuntimeException.
			ti = getImpl(ITimeInterval.class).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new DBRuntimeException(ex);
		}
		ti.setStartTime(start);
		ti.setDuration(duration);
		ti.setYearSet(yearSet);
		// With false, the subject and the room are set on the interval only, and their own
		// interval collections stay as they were.
		ti.setSubject(subject, false);
		ti.setRoom(room, false);
		return ti;
	}

	@Override
	public ITimeInterval cloneTI(ITimeInterval ti) {
		return newTI(ti.getStartTime(), ti.getDuration(), ti.getYearSet(), ti.getSubject(), ti.getRoom());
	}

	@Override
	public IDBProperties getDBProperties() {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public <T extends ITimeable> ISchemaTableModel<T> getDBColumnTableModel(Class<T> interfaze) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public <T extends ITimeable> Map<String, IDBColumn> getHeader(Class<T> interfaze) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public boolean isUserProperty(String propertyName) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public <T extends ITimeable> IDBColumn addColumn(Class<T> interfaze, String columnName, int type)
			throws DBException {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public <T extends ITimeable> boolean removeColumn(Class<T> interfaze, String columnName)
			throws DBException {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
