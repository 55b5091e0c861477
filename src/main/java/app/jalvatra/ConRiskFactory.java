/*
 * Builds, for one contract, a dependency group with a single channel. The channel waits on the
 * mark price of the contract and of each underlying in its details chain, and then on the
 * contract's details entry. Both entryFor and getDependency first request risk metrics for the
 * contract from the risk model session and then defer to the inherited entryFor.
 * createSubscription hands its context to createGroup as a Contract.
 */
package app.jalvatra;

import com.ib.jolt.ref.contract.Contract;

import portfolio2.IaContext;
import trading.dependency.CompositeDependency;
import trading.dependency.DependencyGroup;
import trading.dependency.DependencyNode;
import trading.dependency.StateCache;
import trading.dependency.SubscriptionCache;
import trading.dependency.TestFlags;
import jclient.ContractDetails;

public class ConRiskFactory extends SubscriptionCache
{
	private ScenarioRiskDpdFactory riskFactory= new ScenarioRiskDpdFactory();
	
	public ScenarioRiskDpdFactory getRiskFactory()
	{
		return riskFactory;
	}
	
	@Override
	protected String name()
	{
		return "conRisk";
	}
	
	protected DependencyNode createGroup(Contract srcContract)
	{
		Integer contract=new Integer(srcContract.getConId().getValue());
		CompositeDependency channel;
		DependencyGroup group= new DependencyGroup("DpdGrpMain "+srcContract);
		IaContext context =IaContext.getInstance();
		
		// Looks up the details by integer con id. A null result means they are not available yet,
		// so the method publishes an error and returns null instead of a group.
		ContractDetails cd= (ContractDetails) (context.getDependencyN()).load(contract);
		channel= new CompositeDependency("DpdChnPrc "+srcContract);
		PortfolioManager.getRiskModel().getSession().getMetricsRequests().addStateListener(StateCache.getInstance());
		
		if(cd==null) 
		{
			String error="EC not READY";
			publishError(srcContract, error);
			return null;
		}
		else
		{
			// one price dependency per contract in the details chain
			ContractDetails leaf=cd;
			// Starts at the contract itself and follows getUnderlying. A chain of contract,
			// underlying and the underlying's underlying yields three mark-price nodes.
			while(leaf!=null)
			{
				DependencyNode node=IaContext.getInstance().getMarkPriceFactory().entryFor(new Integer(leaf.getConid()));
				channel.add(node);
				node.addStateListener(StateCache.getInstance());
				leaf=leaf.getUnderlying();
			}
		}
		DependencyNode node= context.getDependencyN().entryFor(new Integer(cd.getConid()));
		channel.add(node);
		channel.addStateListener(StateCache.getInstance());
		
 		group.add(channel);
		return group;
	}
	
	public TestFlags getDependency(Contract con)
	{
		// The metrics request is sent on every lookup, even when the inherited lookup already has
		// an entry.
		PortfolioManager.getRiskModel().getSession().requestRiskMetrics(con.getConId());
		return super.entryFor(con);
	}

	@Override
	protected DependencyNode createSubscription(Object context)
	{
		return createGroup ((Contract)context);
	}
	
	@Override
	public TestFlags entryFor(Object context)
	{
		// Every lookup goes through getDependency so it also issues the request. getDependency
		// calls super.entryFor, so there is no recursion.
		return getDependency((Contract)context);
	}
	

}
