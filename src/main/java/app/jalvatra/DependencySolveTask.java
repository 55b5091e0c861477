/*
 * Timer task that runs one position update's dependency while holding the holder's lock; any
 * failure is logged instead of propagated.
 */
package app.jalvatra;

import java.util.TimerTask;

import jutils.Logger2;

class DependencySolveTask extends TimerTask
{
	final PortfolioHolder owner;
	final PositionUpdate dependency;
	
	DependencySolveTask(PortfolioHolder owner,PositionUpdate dependency)
	{
		this.owner=owner;
		this.dependency=dependency;
	}
	
	@Override
	public void run()
	{
		try{
			synchronized(owner.getLock())
			{
				owner.runDependency(dependency);
			}
		}
		catch(Throwable t)
		{
			Logger2.logException(t);
		}	
	}
}
