package de.pelbera.algo;

import de.symevik.util.IWorker;

import java.util.List;

/**
 * doWork runs on the objects given to setObjects, so setObjects must be called before it.
 */
public interface IAlgorithm extends IWorker {
	/**
	 * @return the name of the algorithm
	 */
	@Override
	public String getName();

	public IAlgoProperties getProperties();

	/**
	 * Contains the timetable objects the algorithm works on.
	 */
	public TimetableObjectCollection getObjects();

	/**
	 * Sets the objects for the algorithm.
	 * 
	 * @param algoObjects
	 */
	public void setObjects(TimetableObjectCollection algoObjects);

	/**
	 * This will bring your algorithm to work after setObjects() has been
	 * called.
	 * 
	 */
	public void doWork();

	/**
	 * Hand over a list that the algorithm may use
	 * 
	 * @param hAlgorithms
	 */
	public void setHelperAlgorithms(List<? extends IAlgorithm> hAlgorithms);
}
