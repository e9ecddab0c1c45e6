/*
 * Binds the db4o-backed database to the ITC implementation classes. The time interval, room,
 * subject and person interfaces map to their ITC classes and back, and every other type is left to
 * the superclass. It also exposes one static, fixed set of database properties that every instance
 * and the disconnected subclass share. Those property getters return constants, and their setters
 * throw UnsupportedOperationException.
 */
package de.pelbera.algo.itc;

import de.pelbera.data.IDBProperties;
import de.pelbera.data.IPerson;
import de.pelbera.data.IRoom;
import de.pelbera.data.ISubject;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.ITimeable;
import de.pelbera.data.db4o.DBDb4oImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A connected db4o database using the ITC specific implementation classes.
 */

public class ITCConnectedDB extends DBDb4oImpl
	{

	/**
	 * Stores the given timeable by updating it in the database.
	 * @param ta the timeable to store
	 */
	public void set(ITimeable ta)
		{
		// Calls the superclass update(ITimeable) directly, so update overloads declared in
		// subclasses do not affect it.
		super.update(ta);
		}

	/**
	 * Built lazily on the first interface lookup. The synchronized getImpl keeps two threads from
	 * filling it at the same time.
	 */
	private Map<Class, Class> interfazeToImpl;
	
	/**
	 * Get the implementing class from a timetable-interface
	 * @param <T> the class to get the implementationClasss for 
	 * @param interfazeOrClass A timetable-Interface or a class-object
	 * @return the corresponding implementation object
	 */
	@Override
	synchronized protected <T> Class<? extends T> getImpl(Class<T> interfazeOrClass)
		{
		// Concrete classes are returned unchanged; only interfaces go through the map.
		if(!interfazeOrClass.isInterface())
			{
			return interfazeOrClass;
			}
		if(interfazeToImpl==null)
			{
			interfazeToImpl = new HashMap<>(6);
			interfazeToImpl.put(ITimeInterval.class, ITCTimeInterval.class);
			interfazeToImpl.put(IRoom.class, ITCRoom.class);
			interfazeToImpl.put(ISubject.class, ITCSubject.class);
			interfazeToImpl.put(IPerson.class, ITCPerson.class);
			}
		// For example, IRoom yields ITCRoom, while an interface with no ITC entry is resolved by
		// the superclass.
		Class result = interfazeToImpl.get(interfazeOrClass);
		if(result==null)
			{
			result = super.getImpl(interfazeOrClass);
			}
		assert result != null : interfazeOrClass + " should not be null!";
		return result;
		}

	/**
	 * Reverse of interfazeToImpl, filled lazily in the same way by the synchronized getInterface.
	 */
	private Map<Class, Class> implToInterfaze;

	@Override
	synchronized protected <T> Class<? extends T> getInterface(Class<T> interfazeOrClass)
		{
		// Interfaces come back unchanged, ITC classes map to their interface, and any other class
		// is resolved by the superclass.
		if(interfazeOrClass.isInterface())
			{
			return interfazeOrClass;
			}
		if(implToInterfaze==null)
			{
			implToInterfaze = new HashMap<>(6);
			implToInterfaze.put(ITCTimeInterval.class, ITimeInterval.class);
			implToInterfaze.put(ITCRoom.class, IRoom.class);
			implToInterfaze.put(ITCSubject.class, ISubject.class);
			implToInterfaze.put(ITCPerson.class, IPerson.class);
			}
		Class result = implToInterfaze.get(interfazeOrClass);
		if(result==null)
			{
			result = super.getInterface(interfazeOrClass);
			}
		assert result != null : interfazeOrClass + " should not be null!";
		return result;
		}

	@Override
	public IDBProperties getDBProperties()
		{
		return databaseProperties;
		}

	/**
	 * One static instance is shared by all databases of this type, including ITCDisconnectedDB.
	 */
	static final ITCProperties databaseProperties = new ITCProperties();

	private static class ITCProperties implements IDBProperties
		{

		public void setDefault()
			{
			}

		public String getVersion()
			{
			return "0.1";
			}

		public void setDefaultRoomCapacity(int i)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getDefaultRoomCapacity()
			{
			return 10;
			}

		public void setDayNo(int i)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		/**
		 * Fixed layout: 5 days of 9 slots each, with each slot 60 long, so a person's raster spans
		 * 45 slot indices.
		 */
		public int getDayNo()
			{
			return 5;
			}

		public void setTimeSlotLength(int noOfMinutes)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getTimeSlotLength()
			{
			return 60;	
			}

		public void setDayDuration(int i)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getDayDuration()
			{
			return 9;
			}

		public void setDayStart(int i)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getDayStart()
			{
			// Derived from the slot length: 360 / 60 = 6.
			return 360 / getTimeSlotLength();
			}

		public void setPreferredTimeSlots(int i)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getPreferredTimeSlots()
			{
			return 1;
			}

		public void setWeekNo(int i)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getWeekNo()
			{
			return 1;
			}

		public void setStartingDay(Date date)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		/**
		 * Created once when the class initializes, so getStartingDay hands out the same Date
		 * object on every call.
		 */
		private static final Date staticDate = new Date();
		
		public Date getStartingDay()
			{
			return staticDate;
			}

		public void setStartWeekGap(int gap)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getStartWeekGap()
			{
			return 0;
			}

		public void setEndWeekGap(int gap)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getEndWeekGap()
			{
			return 0;
			}

		public int getAllowedGaps()
			{
			return 0;
			}

		public void setAllowedGaps(int noOfAllowedGaps)
			{
			throw new UnsupportedOperationException("not yet implemented");
			}

		public int getDayCenter(int week, int startTime)
			{
			// Returns 4 whatever week and startTime are passed.
			return 4;
			}
		}
	}
