package de.pelbera.algo;

import de.symevik.resource.L;
import de.symevik.util.GLog;
import de.symevik.util.WorkerImpl;

/**
 * Base of the algorithms: it holds the timetable objects and runs doWork() on its own thread when
 * started.
 */
public abstract class AbstractAlgorithm extends WorkerImpl implements IAlgorithm {
	protected TimetableObjectCollection timetableObjects;

	public AbstractAlgorithm() {
		timetableObjects = new TimetableObjectCollection();
	}

	@Override
	public TimetableObjectCollection getObjects() {
		return timetableObjects;
	}

	@Override
	public void setObjects(TimetableObjectCollection algoObjects) {
		timetableObjects = algoObjects;
	}

	/**
	 * Called before the work starts; does nothing here.
	 */
	public void doInitialization() throws Exception {
	}

	public void doFinalization() {
		GLog.log(L.tr("Algorithm_finished:") + " " + getName());
	}

	@Override
	protected void threadRun() throws Exception {
		doWork();
	}
}
