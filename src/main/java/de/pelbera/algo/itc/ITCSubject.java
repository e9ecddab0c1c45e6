package de.pelbera.algo.itc;

import de.pelbera.data.ITimeInterval;
import de.pelbera.data.db4o.SubjectDb4oImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a specific implementation of the ISubject Interface: an ITC event with exactly one time
 * interval and the events that must come after or before it.
 */

public class ITCSubject extends SubjectDb4oImpl
	{

	private static final long serialVersionUID = 98242412209891238L;

	private List<ITCSubject> follows = new ArrayList<>(2);
	private List<ITCSubject> befores = new ArrayList<>(2);

	/**
	 * Default constructor
	 */
	public ITCSubject()
		{
		this("defaultSubjectName");
		}

	/**
	 * Constructor setting the Name 
	 * @param string The name for this object.
	 */
	public ITCSubject(String string)
		{
		setName(string);
		}

	/**
	 * @return the one time interval of this subject
	 */
	public ITimeInterval getSingleTI()
		{
		return getTimeIntervals().iterator().next();
		}

	/**
	 * @return the subjects that must start no earlier than this one ends
	 */
	public List<ITCSubject> getFollows()
		{
		return follows;
		}

	/**
	 * @return the subjects that must end no later than this one starts
	 */
	public List<ITCSubject> getBefores()
		{
		return befores;
		}
	}
