/*
 * Query hub for scenario risk metrics keyed by ConId. queryAll and onBatchDone turn contract sets
 * into download and cancel tasks. These tasks run one after another on a single-thread executor,
 * so a cancel never overtakes a query submitted before it. Published values are kept in
 * valuesByContract and served by load and getRiskMetrics. Clearing a contract's state also drops
 * its stored value.
 */
package app.jalvatra;

import java.util.Hashtable;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.ib.jolt.ref.contract.ConId;

import portfolio2.IaContext;
import trading.dependency.ExpiringQueryHub;
import jutils.Logger2;

public class RiskMetricsFactory extends ExpiringQueryHub
{
	private Executor executor;
	private static final int BATCH_SIZE=100;
	private Hashtable valuesByContract;

	
	public RiskMetricsFactory()
	{
		super(5000L);
		valuesByContract= new Hashtable();
		setExpiryMillis(2000);
		setRetries(60);
		executor=Executors.newSingleThreadExecutor(new RiskMetricThreadFactory(this));
	}
	
	protected void onBuffer(ConId buffered)
	{
		Logger2.logInfo("RiskMetricsFactory: Buffer "+buffered);
		// This must call the super version, because this class's removeBuffer calls onBuffer and
		// calling it here would recurse without end.
		super.removeBuffer(buffered);
	}
	
	
	public ScenarioRiskMeasures getRiskMetrics(ConId contract)
	{
		return (ScenarioRiskMeasures)valuesByContract.get(contract);
	}
	 
	@Override
	protected Timer timer()
	{
		return IaContext.getInstance().getSessionTimer();
	}

	// to collect stuff from source
	@Override
	protected void queryAll(Set contracts)
	{
		Logger2.logInfo("RiskMetricsFactory: Query riskmetrics "+contracts);
		submitQuery(contracts);
	}
	
	@Override
	protected void onBatchDone(Set contracts)
	{
		Logger2.logInfo("RiskMetricsFactory: Cancel Query riskmetrics "+contracts);
		submitCancel(contracts);
		super.onBatchDone(contracts);
	}
	
	@Override
	protected int bufferSize()
	{
		return BATCH_SIZE;
	}
	
	@Override
	protected String name()
	{
		return "RiskMetricsFactory";
	}

	@Override
	protected void removeBuffer(Object buffered)
	{
		onBuffer((ConId)buffered);
	}
	
	protected void removeContract(ConId contract)
	{
		// Clears the hub state first and then the stored value, so load returns null for the
		// contract afterwards.
		super.clearState(contract);
		valuesByContract.remove(contract);
	}
	
	@Override
	protected void clearState(Object context)
	{
		removeContract((ConId)context);
	}
	
	@Override
	public Object load(Object context)
	{
		return getRiskMetrics((ConId)context);
	}
	
	@Override
	public boolean publishValue(Object context, Object value)
    {
    	return addRiskMetrics((ConId)context, (ScenarioRiskMeasures)value);
    }
	
	public boolean addRiskMetrics(ConId contract, ScenarioRiskMeasures riskMetric)
	{
		// Only the first value for a buffered contract is stored. Later values are still published
		// but leave the stored one as it is, and unbuffered contracts are published without being
		// stored.
		if(isBuffered(contract))
		{
			if(!valuesByContract.containsKey(contract))
				valuesByContract.put(contract, riskMetric);
		}
		return super.publishValue(contract, riskMetric);
	}
	
	private void submitQuery(Set contractSet)
	{
		// The array is a snapshot, so later changes to the set do not reach the queued task.
		ConId[] contracts=(ConId[])contractSet.toArray(new ConId[contractSet.size()]);
		executor.execute(new RiskMetricsDownloadTask(this,contracts));
	}
	
	private void submitCancel(Set contractSet)
	{
		ConId[] contracts=(ConId[])contractSet.toArray(new ConId[contractSet.size()]);
		executor.execute(new NotRequiredMetricsTask(this,contracts));
	}
	
	
}
