package portfolio2;

import jutils.Logger2;

/**
 * Sends off contract detail requests, one block per run, each time the
 * pacer timer fires.
 */
class QueryDispatcher implements Runnable
{
  final QueryBatchRunner owner;

  QueryDispatcher(QueryBatchRunner owner)
  {
    this.owner=owner;
  }

  public void run()
  {
    final boolean BY_PASS_LOGIC_FOR_OBFUSCATION=ControlFlags.bypass;
    // at this point, the pacer has timed out
    Logger2.log("PfImporte: Pacer Timer out");
    while (true)  {
      // wire off a query unless they will all have been sent
      boolean allQueriesSent;
      Object query=null;
      // An index at or past the end of the query list means this run has nothing left to request.
      if (QueryBatchRunner.getIndex(owner)>=QueryBatchRunner.getQueries(owner).size())  {
        Logger2.log("PfImport: All Query Sent");
        if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
          allQueriesSent=true;
        }
        else  {
          query=QueryBatchRunner.getQueries(owner).get(QueryBatchRunner.getIndex(owner));
          allQueriesSent=false;
        }
      }
      else  {
        query=QueryBatchRunner.getQueries(owner).get(QueryBatchRunner.getIndex(owner));
        allQueriesSent=false;
      }

      while (true)  {
        if (allQueriesSent)  {
          Logger2.log("PfImporte: Query Block Sent");
          query=owner;
          if (!BY_PASS_LOGIC_FOR_OBFUSCATION)  {
            // stop once every query is out or the user cancelled,
            // otherwise wait for the pacer timer to come around again
            if (QueryBatchRunner.getIndex(owner)>=QueryBatchRunner.getQueries(owner).size())  {
              return;
            }
            if (QueryBatchRunner.getProgressMonitor(owner).isCanceled())  {
              return;
            }
            Logger2.log("PfImport: restart Pacer Timer");
            // Restarting the timer instead of looping spaces each block one pacer interval apart.
            QueryBatchRunner.getPacerTimer(owner).restart();
            return;
          }
          allQueriesSent=false;
          continue;
        }
        ContractQuery contractQuery=(ContractQuery) query;
        contractQuery.requestContract();
        // move on to the next query and show it in the progress monitor
        QueryBatchRunner.advanceIndex(owner);
        QueryBatchRunner.getProgressMonitor(owner).setProgress(QueryBatchRunner.getIndex(owner));
        QueryBatchRunner.getProgressMonitor(owner).setNote("Querying "+contractQuery.getSymbol());
        Logger2.log("PfImporte: Querying "+contractQuery.getSymbol());
        // on every 'Nth' query the block is complete
        if ((QueryBatchRunner.getIndex(owner)%1)!=0)  {
          break;
        }
        allQueriesSent=true;
      }
    }
  }
}
