/*
 * Supplies the algorithm choices for the stepwise chain. Each getter delegates to an AlgoConnector
 * that initDefault creates and registers as a component under the translated Specific key, so the
 * getters rely on initDefault having run.
 */
package de.pelbera.algo.hybrid;

import de.pelbera.algo.GeneralAlgoProperties;
import de.pelbera.algo.IAlgoProperties;
import de.pelbera.algo.IAlgorithm;
import de.pelbera.algo.gui.AlgoConnector;
import de.symevik.resource.L;
import de.symevik.util.GLog;

import java.util.List;

public class StepwiseOptimizationProperties extends GeneralAlgoProperties implements IAlgoProperties
	{
	private static final long serialVersionUID = 347536452329127996L;
	
	/**
	 * Being transient, the connector is not serialized. It is assigned only in initDefault.
	 */
	private transient AlgoConnector connector;

	StepwiseOptimizationProperties()
		{}

	@Override
	protected void initDefault()
		{
		super.initDefault();
		// Any failure while building or registering the connector is logged and not rethrown, so
		// default initialization still completes.
		try
			{
			connector = new AlgoConnector();
			getComponents().put(L.tr("Specific"), connector);
			}
		catch(Throwable t)
			{
			GLog.log("Can't set up general components for algo:" + getName(), t);
			}
		}

	public IAlgorithm getStartAlgorithm()
		{
		return connector.getStartAlgorithm();
		}

	public IAlgorithm getMainAlgorithm()
		{
		return connector.getMainAlgorithm();
		}

	public List<IAlgorithm> getHelperAlgorithms()
		{
		return connector.getHelperAlgorithms();
		}

	public IAlgorithm getFinalAlgorithm()
		{
		return connector.getFinalAlgorithm();
		}
  
	@Override
	public String getName()
		{
		return L.tr("Stepwise_Optimization");
		}
	}
