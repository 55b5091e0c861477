/*
 * Timer task that refreshes the model of the portfolio state stored under the scenario id, and
 * does nothing if there is none.
 */
package app.jalvatra;

import java.util.TimerTask;

import jutils.Logger2;

class ScenarioRefreshTask extends TimerTask
{
	final String scenarioId;
	final PortfolioManager owner;
	
	ScenarioRefreshTask(PortfolioManager owner,String scenarioId)
	{
		this.owner=owner;
		this.scenarioId=scenarioId;
	}
	
	@Override
	public void run()
	{
		// Any failure is logged so that it does not end the Timer thread running this task.
		try{
			PortfolioState state=(PortfolioState)PortfolioManager.portfoliosOf(owner).get(scenarioId);
			if(state!=null)
				state.getModel().refresh();
		}catch(Throwable t)
		{
			Logger2.logException(t);
		}	
	}
}
