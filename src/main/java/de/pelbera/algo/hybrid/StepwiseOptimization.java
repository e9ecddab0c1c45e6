/*
 * Runs up to three algorithms in a chain over one set of timetable objects, with each stage
 * receiving the previous stage's objects. The start algorithm is optional, the main algorithm is
 * required and is given the helper list, and the final algorithm is optional. Any role not set
 * through the setters is filled in from the properties singleton during initialization.
 * Initialization then rejects inconsistent setups before any work is done. Every setter refuses
 * another StepwiseOptimization, so chains cannot nest.
 */
package de.pelbera.algo.hybrid;

import de.pelbera.algo.AbstractAlgorithm;
import de.pelbera.algo.AlgorithmRuntimeException;
import de.pelbera.algo.IAlgoProperties;
import de.pelbera.algo.IAlgorithm;
import de.pelbera.algo.IAlgorithmNeedsInput;
import de.pelbera.algo.IAlgorithmOptimizesExisting;
import de.symevik.resource.L;
import de.symevik.util.AbstractProperties;
import de.symevik.util.GLog;

import java.util.List;

/**
 * This is a collection of algorithms to handle the modules optimized in a 
 * stepwise order. 
 * 
 */

public class StepwiseOptimization extends AbstractAlgorithm implements IAlgorithm
	{
	private static final String NESTED_STEPWISE_MESSAGE = "You can't specify a stepwise algorithm in a stepwise algorithm itself!";
	
	/**
	 * Loaded as a shared singleton. The constructor falls back to a fresh instance when loading
	 * yields null, then hands it to the objects container.
	 */
	private StepwiseOptimizationProperties privateProperties = (StepwiseOptimizationProperties)AbstractProperties.loadSingleton(StepwiseOptimizationProperties.class);
	private IAlgorithm startAlgorithm;
	private IAlgorithm mainAlgorithm;
	private IAlgorithm finalAlgorithm;
	private List<? extends IAlgorithm> helperAlgorithms;

	public StepwiseOptimization()
		{
		if(privateProperties==null) privateProperties = new StepwiseOptimizationProperties();
		getObjects().setProperties(privateProperties);
		}

	@Override
	public IAlgoProperties getProperties()
		{
		return privateProperties;
		}

	@Override
	public void doInitialization() throws Exception
		{
		// Only roles that are still null are taken from the properties, so algorithms passed to
		// the setters beforehand take precedence.
		if(startAlgorithm==null)
			{
			setStartAlgorithm(privateProperties.getStartAlgorithm());
			}
		if(mainAlgorithm==null)
			{
			setMainAlgorithm(privateProperties.getMainAlgorithm());
			}
		if(helperAlgorithms==null)
			{
			setHelperAlgorithms(privateProperties.getHelperAlgorithms());
			}
		if(finalAlgorithm==null)
			{
			setFinalAlgorithm(privateProperties.getFinalAlgorithm());
			}

		// Validation rules: a main algorithm that needs input requires a start algorithm. A main
		// algorithm that cannot optimize existing objects must run with neither a start algorithm
		// nor preset timetableObjects. A start algorithm that cannot optimize existing objects
		// must not be given preset timetableObjects.
		if(mainAlgorithm==null)
			{
			throw new AlgorithmRuntimeException(L.tr("Main-Algorithm must not be null!"));
			}
		if(mainAlgorithm instanceof IAlgorithmNeedsInput && startAlgorithm==null)
			{
			throw new AlgorithmRuntimeException(L.tr("Main-algorithm needs an input, but start-algorithm was not specified."));
			}
		if(!(mainAlgorithm instanceof IAlgorithmOptimizesExisting) && (startAlgorithm != null || timetableObjects != null))
			{
			throw new AlgorithmRuntimeException(L.tr("Main-algorithm can't optimize input, so startAlgorithm or algorithmObjects are not necessary."));
			}
		if(startAlgorithm != null && !(startAlgorithm instanceof IAlgorithmOptimizesExisting) && timetableObjects != null)
			{
			throw new AlgorithmRuntimeException(L.tr("Start-algorithm can't optimize input, so algorithmObjects are not necessary."));
			}
		}

	@Override
	public void doWork()
		{
		try
			{
			doInitialization();
			}
		catch(Exception ex)
			{
			// An initialization error is logged and ends the run before any algorithm works. If
			// the exception has no message, a generic one naming this algorithm is logged instead.
			String msg = ex.getMessage();
			if(msg==null || msg.isEmpty())
				{
				msg = L.tr("Can't initialize " + getName() + ".");
				}
			GLog.error2(msg, ex);
			return;
			}
		// Objects flow from start to main to final. Without a start algorithm, the main algorithm
		// starts directly from this instance's timetableObjects.
		if(startAlgorithm != null)
			{
			startAlgorithm.setObjects(timetableObjects);
			startAlgorithm.doWork();
			mainAlgorithm.setObjects(startAlgorithm.getObjects());
			}
		else
			{
			mainAlgorithm.setObjects(timetableObjects);
			}
		mainAlgorithm.setHelperAlgorithms(helperAlgorithms);
		mainAlgorithm.doWork();
		if(finalAlgorithm != null)
			{
			finalAlgorithm.setObjects(mainAlgorithm.getObjects());
			finalAlgorithm.doWork();
			// The last stage's objects become this instance's result before doFinalization runs.
			timetableObjects = finalAlgorithm.getObjects();
			}
		else
			{
			timetableObjects = mainAlgorithm.getObjects();
			}
		doFinalization();
		}
	
	@Override
	public String getName()
		{
		return L.tr("Stepwise_Optimization");
		}

	public void setStartAlgorithm(IAlgorithm startAlgorithm)
		{
		if(startAlgorithm instanceof StepwiseOptimization)
			{
			throw new IllegalArgumentException(NESTED_STEPWISE_MESSAGE);
			}
		this.startAlgorithm = startAlgorithm;
		}

	public IAlgorithm getStartAlgorithm()
		{
		return startAlgorithm;
		}

	public void setMainAlgorithm(IAlgorithm mainAlgorithm)
		{
		if(mainAlgorithm instanceof StepwiseOptimization)
			{
			throw new IllegalArgumentException(NESTED_STEPWISE_MESSAGE);
			}
		this.mainAlgorithm = mainAlgorithm;
		}

	public IAlgorithm getMainAlgorithm()
		{
		return mainAlgorithm;
		}

	public void setFinalAlgorithm(IAlgorithm finalAlgorithm)
		{
		if(finalAlgorithm instanceof StepwiseOptimization)
			{
			throw new IllegalArgumentException(NESTED_STEPWISE_MESSAGE);
			}
		this.finalAlgorithm = finalAlgorithm;
		}

	public IAlgorithm getFinalAlgorithm()
		{
		return finalAlgorithm;
		}
	
	@Override
	public void setHelperAlgorithms(List<? extends IAlgorithm> helperAlgorithms)
		{
		// The list is iterated before it is stored, so it must not be null. A single nested
		// StepwiseOptimization rejects the whole list and leaves the previous list in place.
		for(IAlgorithm alg : helperAlgorithms)
			{
			if(alg instanceof StepwiseOptimization)
				{
				throw new IllegalArgumentException(NESTED_STEPWISE_MESSAGE);
				}
			}
		this.helperAlgorithms = helperAlgorithms;
		}
}
