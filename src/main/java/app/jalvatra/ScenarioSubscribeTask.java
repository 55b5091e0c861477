/*
 * Timer task that builds a ContractValue for a custom scenario. If the value is open, the task
 * stores it in the owner's scenarios under the scenario id and calls notifyScenariosChanged. If
 * the value is closed, or if anything throws, it stops the OSA subscription for that scenario.
 */
package app.jalvatra;

import java.util.Set;
import java.util.TimerTask;

import jutils.Logger2;

import jalvatra.api.CustomScenarioITF;

class ScenarioSubscribeTask extends TimerTask
{
	final PortfolioManager owner;
	final CustomScenarioITF scenario;
	final String name;
	final Set keys;
	
	ScenarioSubscribeTask(PortfolioManager owner,CustomScenarioITF scenario,String name,Set keys)
	{
		this.owner=owner;
		this.scenario=scenario;
		this.name=name;
		this.keys=keys;
	}
	
	@Override
	public void run()
	{
		try{
			ContractValue cv=new ContractValue(owner,scenario,name,keys);
			if(cv.isOpen())
			{
				owner.getScenarios().put(scenario.getScenarioId(), cv);
				Logger2.logInfo("subscribed scenario "+cv.getName());
				
				owner.notifyScenariosChanged();
			}
			else
			{
				// A closed value is never stored, so its subscription is stopped here.
				Logger2.logInfo(name+"is already closed. Stop OSA subscription.");
				owner.unsubscribeOSA(scenario.getScenarioId());
			}
		}catch(Throwable t)
		{
			Logger2.logException(t);
			owner.unsubscribeOSA(scenario.getScenarioId());
		}	
	}
}
