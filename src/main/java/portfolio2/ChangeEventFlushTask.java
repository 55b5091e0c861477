/*
 * Drains the pending change events of an AcctResetListener's model and replays them, in list
 * order, into that model's stateChanged when the timer fires. The pending list is the shared
 * state: other code appends to it, and this task copies and empties it under the list's own lock.
 */
package portfolio2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

import javax.swing.event.ChangeEvent;

import jutils.Logger2;

class ChangeEventFlushTask extends TimerTask
{
  final AcctResetListener owner;
  
  ChangeEventFlushTask(AcctResetListener owner)
  {
    super();
    this.owner=owner;
  }
  
  /**
   * Hands the pending change events over to the model; does nothing
   * if there are no pending events.
   */
  @Override
  public void run()
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;

    try  {
      ArrayList events;
      // Copying and clearing inside one synchronized block means an event added by another thread
      // lands either in this copy or in the emptied list for a later run.
      synchronized (PortfolioRiskModel.pendingEventsOf(owner.model)) {
        events=new ArrayList(PortfolioRiskModel.pendingEventsOf(owner.model));
        PortfolioRiskModel.pendingEventsOf(owner.model).clear();
      }
      PortfolioRiskModel.setPending(owner.model, false);
      for (Iterator i=events.iterator();i.hasNext();)  {
        final ChangeEvent event=(ChangeEvent) i.next();
        owner.model.stateChanged(event);
        if (BY_PASS_LOGIC_FOR_OBFUSCATION)
        {
          return;
        }
      }
    }
    catch (Exception e) {
      Logger2.logException(e);
    }
  }
}
