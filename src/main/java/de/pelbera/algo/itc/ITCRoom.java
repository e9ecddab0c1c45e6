package de.pelbera.algo.itc;

import de.pelbera.data.db4o.RoomDb4oImpl;

/**
 * This is a specific implementation of the IRoom Interface. 
 */

public class ITCRoom extends RoomDb4oImpl
	{

	private static final long serialVersionUID = 98242412209891239L;

	/**
	 * Default constructor
	 */
	public ITCRoom()
		{
		this("defaultRoomName");
		}

	/**
	 * Constructor setting the Name 
	 * @param string The name for this object.
	 */
	public ITCRoom(String string)
		{
		setName(string);
		}
	}
