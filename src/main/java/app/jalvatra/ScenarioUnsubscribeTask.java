/*
 * Timer task that removes a scenario from the owner's map, closes it and records its id among the
 * removed scenarios; an unknown id changes nothing.
 */
package app.jalvatra;

import java.util.TimerTask;

import jutils.Logger2;

class ScenarioUnsubscribeTask extends TimerTask
{
	final String scenarioId;
	final PortfolioManager owner;
	
	ScenarioUnsubscribeTask(PortfolioManager owner,String scenarioId)
	{
		this.owner=owner;
		this.scenarioId=scenarioId;
	}
	
	@Override
	public void run()
	{
		try{
			ContractValue contract=(ContractValue)owner.getScenarios().remove(scenarioId);
			if(contract!=null)
			{
				contract.close();
				owner.getRemovedScenarios().add(scenarioId);
				Logger2.logInfo("unsubscribed scenario "+scenarioId);
			}
		}catch(Throwable t)
		{
			Logger2.logException(t);
		}	
	}
}
