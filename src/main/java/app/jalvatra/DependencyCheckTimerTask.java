/*
 * Timer task that runs only while the holder is open and holds the holder's lock. It tries once
 * more to solve every pending position update and logs the state of each one still pending. It
 * then clears the holder's check task and calls onCheckComplete.
 */
package app.jalvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import jutils.Logger2;

class DependencyCheckTimerTask extends TimerTask
{
	final PortfolioHolder owner;
	
	private DependencyCheckTimerTask(PortfolioHolder owner)
	{
		this.owner=owner;
	}
	
	@Override
	public void run()
	{
		if(!owner.isClosed())
		{
			synchronized(owner.getLock())
			{
				try{
					Logger2.logInfo("DependencyCheckBackTimer TIMEOUT");
					
					// Loops over a copy of the keys so the pending map can change while each
					// update is being solved.
					for(Iterator iterator= new HashSet(owner.getPendingMap().keySet()).iterator(); iterator.hasNext();)
						owner.solveDependency((PositionUpdate)iterator.next());
					
					for (Iterator iterator = owner.getPendingMap().entrySet().iterator(); iterator.hasNext();)
					{
						Map.Entry entry=(Map.Entry)iterator.next();
						PositionUpdate update=(PositionUpdate)entry.getKey();
						Integer stateId=(Integer)entry.getValue();
						String stateInfo=update.describeContract()+"("+update.getConId()+"): "+owner.describeState(stateId.intValue());
						Logger2.logInfo("Dependency solving: "+stateInfo);
						
					}
						
					owner.setCheckTask(null);
					
					owner.onCheckComplete();
					
				}
				catch(Throwable t)
				{
					Logger2.logException(t);
				}
			}
		}
	}
}
