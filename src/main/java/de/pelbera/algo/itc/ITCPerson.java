package de.pelbera.algo.itc;

import de.pelbera.data.DBFactory;
import de.pelbera.data.ITimeInterval;
import de.pelbera.data.db4o.PersonDb4oImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This is a specific implementation of the IPerson Interface. 
 */

public class ITCPerson extends PersonDb4oImpl
	{

	private static final long serialVersionUID = 98242412209891237L;
	
	/**
	 * Read from the default database when each person is created, so that database must be set up
	 * first. With the ITC properties: 9 slots × 5 days = 45 slots.
	 */
	private int dayDuration = DBFactory.getDefaultDB().getDBProperties().getDayDuration();
	private int dayNo = DBFactory.getDefaultDB().getDBProperties().getDayNo();
	private int noOfSlots = dayDuration * dayNo;

	/**
	 * Default constructor
	 */
	public ITCPerson()
		{
		this("defaultPersonName");
		}
		
	/**
	 * Constructor setting the Name 
	 * @param string The name for this object.
	 */
	public ITCPerson(String string)
		{
		setName(string);
		}
	
	/**
	 * ITC specific method counting all constraint violations for this person. 
	 * @return the number of constraint violations
	 */
	public int getSoftConstraintViolations()
		{
		// Keys are start times. Intervals sharing a start time overwrite each other, so only one
		// of them is counted.
		TreeMap<Integer, ITimeInterval> raster = createIndexRasterFromStartTimes();
		return getSoftConstraintViolations(raster, null);
		}

	/**
	 * ITC specific method counting all constraint violations for this person. 
	 * @param raster This is an index raster, mapping indices to time intervals. 
	 * @param problemMap This is a map collecting every time interval, that makes up an individual constraint violation
	 * @return the number of constraint violations
	 */
	public int getSoftConstraintViolations(TreeMap<Integer, ITimeInterval> raster,
		Map<ITimeInterval, Integer> problemMap)
		{
		// Total is the sum of three rules; the same problemMap collects all three.
		return getSuccessiveViolation(raster, problemMap) + getSingleViolation(raster, problemMap) + getEndViolation(raster, problemMap);
		}
	
	/**
	 * ITC specific method counting all constraint violations for this person regarding the violations of >2 successive classes. 
	 * @return the number of constraint violations
	 */
	public int getSuccessiveViolation()
		{
		return getSuccessiveViolation(createIndexRasterFromStartTimes(), null);
		}

	/**
	 * ITC specific method counting all constraint violations for this person regarding the violations of >2 successive classes. 
	 * @param raster This is an index raster, mapping indices to time intervals.
	 * @param problemMap This is a map collecting every timeInterval, that makes up an individual constraint violation
	 * @return the number of constraint violations
	 */
	public int getSuccessiveViolation(TreeMap<Integer, ITimeInterval> raster,
		Map<ITimeInterval, Integer> problemMap)
		{
		// Groups adjacent slots of the same day into runs, and every run longer than 2 adds its
		// length minus 2. With 9 slots per day, slots 0,1,2,3 give 4 − 2 = 2, while slots 8 and 9
		// fall on days 0 and 1 and never join.
		int counter = 0;
		int lastTime = 0;
		List<ITimeInterval> allTIs = new ArrayList<>(5);
		for(Map.Entry<Integer, ITimeInterval> entry : raster.entrySet())
			{
			int time = entry.getKey();
			// Keys ascend and are unique, so "< 2" means directly adjacent. Only the first entry,
			// at slot 0 or 1 against the initial lastTime of 0, joins the still empty run.
			if(time / dayDuration == lastTime / dayDuration && time - lastTime < 2)
				{
				lastTime = time;
				allTIs.add(entry.getValue());
				}
			else
				{
				if(allTIs.size() > 2)
					{
					counter += allTIs.size() - 2;
					increaseProblemCounter(problemMap, allTIs);
					}
				lastTime = time;
				allTIs.clear();
				allTIs.add(entry.getValue());
				}
			}
		// The last run has no following entry to close it, so it is checked here.
		if(allTIs.size() > 2)
			{
			counter += allTIs.size() - 2;
			increaseProblemCounter(problemMap, allTIs);
			}
		return counter;
		}

	private void increaseProblemCounter(Map<ITimeInterval, Integer> problemMap,
		List<ITimeInterval> allTIs)
		{
		if(problemMap != null)
			{
			for(ITimeInterval ti : allTIs)
				{
				// Every interval passed in must already be a key in problemMap; a missing key
				// trips the assertion.
				Integer i = problemMap.get(ti);
				assert i != null : allTIs + " map:" + problemMap;
				problemMap.put(ti, i + 1);
				}
			}
		}

	private void increaseProblemCounter(Map<ITimeInterval, Integer> problemMap, ITimeInterval ti)
		{
		if(problemMap != null)
			{
			Integer i = problemMap.get(ti);
			assert i != null : ti + " map:" + problemMap;
			problemMap.put(ti, i + 1);
			}
		}

	/**
	 * ITC specific method counting all constraint violations for this person regarding days with only a single class. 
	 * @return the number of constraint violations
	 */
	public int getSingleViolation()
		{
		return getSingleViolation(createIndexRasterFromStartTimes(), null);
		}

	/**
	 * ITC specific method counting all constraint violations for this person regarding days with only a single class. 
	 * @param raster This is an index raster, mapping indices to time intervals.
	 * @param problemMap This is a map collecting every timeInterval, that makes up an individual constraint violation
	 * @return the number of constraint violations
	 */
	public int getSingleViolation(TreeMap<Integer, ITimeInterval> raster,
		Map<ITimeInterval, Integer> problemMap)
		{
		// Walks day by day and counts each day holding exactly one entry. With 9 slots per day,
		// entries at 2 and 12 count both day 0 and day 1, giving 2. Keys below 0 are never
		// visited.
		int counter = 0;
		for(Map.Entry<Integer, ITimeInterval> entry = raster.ceilingEntry(0); entry != null; )
			{
			int time = entry.getKey();
			int currentDay = time / dayDuration;
			Integer newTime = raster.higherKey(time);
			if(newTime == null)
				{
				counter++;
				increaseProblemCounter(problemMap, entry.getValue());
				break;
				}
			if(newTime / dayDuration > currentDay)
				{
				counter++;
				increaseProblemCounter(problemMap, entry.getValue());
				// Stepping back one slot lets higherEntry return that next entry itself.
				newTime--;
				}
			else
				{
				// Jump to the last slot of the current day so higherEntry skips the rest of this
				// day.
				newTime = dayDuration * (currentDay + 1) - 1;
				}
			entry = raster.higherEntry(newTime);
			}
		return counter;
		}

	/**
	 * ITC specific method counting all constraint violations for this person regarding the violations of a class
	 * at the last hour of a day.  
	 * @return the number of constraint violations
	 */
	public int getEndViolation()
		{
		return getEndViolation(createIndexRasterFromStartTimes(), null);
		}
	
	/**
	 * ITC specific method counting all constraint violations for this person regarding the violations of a class
	 * at the last hour of a day.
	 * @param raster This is an index raster, mapping indices to time intervals.
	 * @param problemMap This is a map collecting every timeInterval, that makes up an individual constraint violation
	 * @return the number of constraint violations
	 */
	public int getEndViolation(TreeMap<Integer, ITimeInterval> raster,
		Map<ITimeInterval, Integer> problemMap)
		{
		int counter = 0;
		// Only the last slot of each day is checked: with 9 × 5 that is slots 8, 17, 26, 35 and
		// 44.
		int end = dayDuration * dayNo;
		for(int i = dayDuration - 1; i < end; i += dayDuration)
			{
			ITimeInterval ti = raster.get(i);
			if(ti != null)
				{
				counter++;
				increaseProblemCounter(problemMap, ti);
				}
			}
		return counter;
		}

	/**
	 * Unplaced intervals are left out of every count.
	 */
	private TreeMap<Integer, ITimeInterval> createIndexRasterFromStartTimes()
		{
		TreeMap<Integer, ITimeInterval> indexRaster = new TreeMap<>();
		for(ITimeInterval ti : getTimeIntervals())
			{
			if(!ti.isUnplaced())
				{
				indexRaster.put(ti.getStartTime(), ti);
				}
			}
		return indexRaster;
		}

	
}
