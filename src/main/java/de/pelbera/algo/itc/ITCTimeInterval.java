package de.pelbera.algo.itc;

import de.pelbera.data.db4o.TimeIntervalDb4oImpl;

/**
 * This is a specific implementation of the ITimeInterval Interface. 
 */

public class ITCTimeInterval extends TimeIntervalDb4oImpl
	{

	private static final long serialVersionUID = 98242412209891240L;
	}
