/*
 * Delivers batched risk and position changes to registered observers, with every shared set
 * guarded by the host's monitor. dispatchRefresh flushes and processes the host's pending work
 * under that lock and copies the snapshot's change lists. It then calls each observer outside the
 * lock, inside a start/end refresh session and in a fixed order. New managed accounts build up in
 * pendingAccounts until the reset check passes. Observers then get onPortfolioReset, the reset
 * listeners run, and the delivered accounts are cleared.
 */
package app.jalvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import jutils.Logger2;

import jalvatra.api.EADSeqSet;
import jalvatra.api.RiskPortfolioITF;
import jalvatra.api.RiskPositionObserverITF;

class RiskObserverNotifier {
   /**
    * Serves both as the lock for every shared set here and as the source of the updaters, pending
    * work and position cache.
    */
   private final DebugFlags host;
   private final Set observers = new HashSet();
   /**
    * Source of the change lists read in dispatchRefresh; created once in the constructor from the
    * same host.
    */
   private PortfolioSnapshot snapshot;
   private final Set resetListeners = new HashSet();
   /**
    * Account names from new managed accounts, kept across dispatches until a reset that included
    * them has been delivered.
    */
   private final Set pendingAccounts = new HashSet();

   public RiskObserverNotifier(DebugFlags host) {
      this.host = host;
      this.snapshot = new PortfolioSnapshot(host);
   }

   protected void addResetListener(JalvaTraAcctResetListener l) {
      synchronized(this.host) {
         this.resetListeners.add(l);
      }
   }

   protected void removeResetListener(JalvaTraAcctResetListener l) {
      synchronized(this.host) {
         this.resetListeners.remove(l);
      }
   }

   protected void addObserver(RiskPositionObserverITF o) {
      // Null observers are ignored, so the copied observer arrays never hold null.
      if (o == null) {
         return;
      }

      synchronized(this.host) {
         this.observers.add(o);
      }
   }

   protected void removeObserver(RiskPositionObserverITF o) {
      synchronized(this.host) {
         this.observers.remove(o);
      }
   }

   protected void dispatchRefresh() {
      // These locals carry the values copied under the lock into the unlocked notification phase;
      // theRseListeners stays null unless a reset is due.
      JalvaTraAcctResetListener[] theRseListeners = null;
      List rstAccounts = null;
      RiskPositionObserverITF[] theObserversForRst;
      HashMap currResolvingPositions;
      HashMap currRenamedPortfolios;
      List currResolvedPositions;
      ArrayList updatedPositions;
      HashMap currContractRisk;
      ArrayList approvedPositions;
      ArrayList allPositions;
      RiskPortfolioITF[] lRiskPortfolioITF;
      HashMap lResolveFailedPositions;
      List currResumedPositions;
      List currSuspendedPortfolios;
      String[] currRenamedPortfolioNameInfo;
      HashMap currentNewPortfolios;

      // Collect the pending changes under the lock; observers are notified outside it
      synchronized(this.host) {
         try {
            // With no observers, nothing is flushed or read from the snapshot on this call.
            if (this.observers.size() == 0) {
               return;
            }

            RiskPositionObserverITF[] theObservers = (RiskPositionObserverITF[])this.observers.toArray(new RiskPositionObserverITF[this.observers.size()]);
            // Both updaters are flushed, then pending updates and pending risk processed, all
            // before any snapshot getter runs below.
            this.host.getPositionUpdater().flush();
            this.host.getRiskUpdater().flush();
            this.host.processPendingUpdates();
            this.host.processPendingRisk();
            // Copied so observers can be called after the lock is released without touching the
            // live set.
            theObserversForRst = (RiskPositionObserverITF[])this.observers.toArray(new RiskPositionObserverITF[this.observers.size()]);
            currResolvingPositions = this.snapshot.getResolvingPositions();
            currRenamedPortfolios = this.snapshot.getRenamedPortfolios();
            currResolvedPositions = this.snapshot.getResolvedPositions();
            updatedPositions = this.snapshot.getUpdatedPositions();
            currContractRisk = this.snapshot.getContractRisk();
            approvedPositions = this.snapshot.getApprovedPositions();
            // All positions come from the host's position cache rather than the snapshot, and are
            // later sent as a FULL_UPDATE when non-empty.
            allPositions = this.host.getPositionCache().getAllPositions();
            lRiskPortfolioITF = this.snapshot.getLoadingPortfolios();
            lResolveFailedPositions = this.snapshot.getResolveFailedPositions();
            currResumedPositions = this.snapshot.getResumedPortfolios();
            currSuspendedPortfolios = this.snapshot.getSuspendedPortfolios();
            currRenamedPortfolioNameInfo = this.snapshot.getNewPortfolioNames();
            List newManagedAccts = this.snapshot.getNewManagedAccounts();
            // Readiness is checked only when new managed accounts arrived in this dispatch, so a
            // dispatch that brought no new accounts never fires a reset.
            if (newManagedAccts.size() > 0) {
               this.pendingAccounts.addAll(newManagedAccts);
               if (this.isAcctResetReady()) {
                  theRseListeners = (JalvaTraAcctResetListener[])this.resetListeners.toArray(new JalvaTraAcctResetListener[this.resetListeners.size()]);
                  // A copy, so accounts added under the lock later do not change the list sent to
                  // observers and removed afterwards.
                  rstAccounts = new ArrayList(this.pendingAccounts);
               }
            }

            currentNewPortfolios = this.snapshot.getNewPortfolios();
         } catch (Exception e) {
            // Any failure while collecting skips notification for this dispatch entirely.
            Logger2.error(e);
            return;
         }
      }

      try {
         // Each observer gets the same copied data in this fixed order, and endRefreshSession runs
         // even if a notification throws.
         for (RiskPositionObserverITF lObserver : theObserversForRst) {
            try {
               lObserver.startRefreshSession();
               this.notifyPortfoliosResumed(lObserver, currResumedPositions);
               this.notifyPortfoliosRenamed(lObserver, currRenamedPortfolios);
               this.notifyPositionsResolving(lObserver, currResolvingPositions);
               this.notifyPositionsResolved(lObserver, currResolvedPositions);
               this.notifyPositionSizesChanged(lObserver, updatedPositions);
               this.notifyContractRiskChanged(lObserver, currContractRisk);
               this.notifyApprovedPositions(lObserver, approvedPositions);
               this.notifyAllPositionsChanged(lObserver, allPositions);
               this.notifyPortfolioExtAttrsChanged(lObserver, lRiskPortfolioITF);
               this.notifyNewPortfolios(lObserver, currentNewPortfolios);
               this.notifyResolveFailed(lObserver, lResolveFailedPositions);
               this.notifyPortfoliosSuspended(lObserver, currSuspendedPortfolios);
               if (theRseListeners != null) {
                  // Each observer gets its own copy of the reset accounts.
                  this.notifyPortfolioReset(lObserver, new ArrayList(rstAccounts), theRseListeners);
               }

               this.notifyPortfolioNames(lObserver, currRenamedPortfolioNameInfo);
            } finally {
               lObserver.endRefreshSession();
            }
         }
      } catch (Exception e) {
         // An exception escaping one observer ends the loop, so later observers get nothing this
         // round, yet the reset listeners below still run.
         Logger2.error(e);
      }

      if (theRseListeners == null) {
         return;
      }

      // Listeners run only after every observer has seen the reset. The delivered accounts are then
      // removed from the pending ones, so each account is reset once.
      for (JalvaTraAcctResetListener rstListener : theRseListeners) {
         rstListener.onJalvaTraAcctResetReady();
      }

      synchronized(this.host) {
         this.pendingAccounts.removeAll(rstAccounts);
      }
   }

   /**
    * Calls onPositionsResolving once per account, with the key as the account name and the value
    * as its position map.
    */
   private void notifyPositionsResolving(RiskPositionObserverITF lObserver, HashMap currResolvingPositions) {
      Iterator it = currResolvingPositions.entrySet().iterator();

      while(it.hasNext()) {
         Entry entry = (Entry)it.next();
         String acctName = (String)entry.getKey();
         HashMap positions = (HashMap)entry.getValue();
         lObserver.onPositionsResolving(positions, acctName);
      }

   }

   private void notifyPositionsResolved(RiskPositionObserverITF lObserver, List currResolvedPositions) {
      if (currResolvedPositions.size() > 0) {
         lObserver.onPositionsResolved(currResolvedPositions);
      }

   }

   private void notifyContractRiskChanged(RiskPositionObserverITF lObserver, HashMap currContractRisk) {
      if (currContractRisk.size() > 0) {
         lObserver.onContractRiskChanged(currContractRisk);
      }

   }

   /**
    * Each name is reported as a rename from a null former name.
    */
   private void notifyPortfolioNames(RiskPositionObserverITF lObserver, String[] currRenamedPortfolioNameInfo) {
      for (String name : currRenamedPortfolioNameInfo) {
         lObserver.onPortfolioRenamed((String)null, name);
      }

   }

   private void notifyPortfolioReset(RiskPositionObserverITF lObserver, List pendingAccounts, JalvaTraAcctResetListener[] theRseListeners) {
      // Throwables from onPortfolioReset are logged and swallowed, so the remaining notifications
      // in the session still run.
      try {
         lObserver.onPortfolioReset(pendingAccounts);
      } catch (Throwable t) {
         Logger2.error(t);
      }

   }

   /**
    * Keys are former names and values are new names, each reported as one rename.
    */
   private void notifyPortfoliosRenamed(RiskPositionObserverITF lObserver, HashMap renamedPortfolios) {
      Iterator it = renamedPortfolios.entrySet().iterator();

      while(it.hasNext()) {
         Entry name = (Entry)it.next();
         String formerName = (String)name.getKey();
         String portName = (String)name.getValue();
         lObserver.onPortfolioRenamed(formerName, portName);
      }

   }

   private void notifyPortfolioExtAttrsChanged(RiskPositionObserverITF lObserver, RiskPortfolioITF[] currentLoadingPortfolios) {
      for (RiskPortfolioITF loadingPortfolio : currentLoadingPortfolios) {
         // Each loading portfolio must be a RiskPortfolio, otherwise this cast throws.
         EADSeqSet currentExtAttr = ((RiskPortfolio)loadingPortfolio).getAttributeSet();
         lObserver.onPortfolioExtendedAttributesChanged(loadingPortfolio, currentExtAttr);
      }

   }

   /**
    * Each element is itself a list of positions, sent as a separate APPROVED_UPDATE with a fresh
    * copy.
    */
   private void notifyApprovedPositions(RiskPositionObserverITF lObserver, ArrayList approvedPositions) {
      Iterator it = approvedPositions.iterator();

      while(it.hasNext()) {
         List updatedPositions = (List)it.next();
         lObserver.onPositionExtendedAttributesChanged(new ArrayList(updatedPositions), PositionUpdate.APPROVED_UPDATE);
      }

   }

   private void notifyAllPositionsChanged(RiskPositionObserverITF lObserver, ArrayList allPositions) {
      if (allPositions.size() > 0) {
         lObserver.onPositionExtendedAttributesChanged(allPositions, PositionUpdate.FULL_UPDATE);
      }

   }

   /**
    * One onPositionsResolveFailed call per account, passing the failed positions map and the
    * account name key.
    */
   private void notifyResolveFailed(RiskPositionObserverITF lObserver, HashMap lResolveFailedPositions) {
      if (lResolveFailedPositions.size() > 0) {
         Iterator it = lResolveFailedPositions.entrySet().iterator();

         while(it.hasNext()) {
            Entry entry = (Entry)it.next();
            lObserver.onPositionsResolveFailed((Map)entry.getValue(), (String)entry.getKey());
         }
      }

   }

   private void notifyPositionSizesChanged(RiskPositionObserverITF lObserver, ArrayList updatedPositions) {
      // An empty list sends nothing.
      if (updatedPositions.size() == 0) {
         return;
      } else {
         lObserver.onPositionSizesChanged(updatedPositions);
      }
   }

   private void notifyPortfoliosResumed(RiskPositionObserverITF lObserver, List currResumedPositions) {
      if (currResumedPositions.size() > 0) {
         lObserver.onPortfolioResumed(currResumedPositions);
      }

   }

   private void notifyPortfoliosSuspended(RiskPositionObserverITF lObserver, List currSuspendedPortfolios) {
      if (currSuspendedPortfolios.size() > 0) {
         lObserver.onPortfolioSuspended(currSuspendedPortfolios);
      }

   }

   /**
    * Each entry's value map goes out through onContractRiskChanged; keys are ignored and empty
    * maps skipped.
    */
   private void notifyNewPortfolios(RiskPositionObserverITF lObserver, Map currentNewPortfolios) {
      Iterator it = currentNewPortfolios.entrySet().iterator();

      while(it.hasNext()) {
         Entry entry = (Entry)it.next();
         Map portfolioUpdate = (Map)entry.getValue();
         if (portfolioUpdate.size() > 0) {
            lObserver.onContractRiskChanged(portfolioUpdate);
         }
      }

   }

   /**
    * A reset is ready only when all three named portfolios pass isPortfolioReady; if the snapshot
    * knows My Portfolio and Away Portfolio but only My Portfolio is pending, the reset waits.
    */
   private boolean isAcctResetReady() {
      Set names = this.snapshot.getPortfolioNames();
      boolean myPortfolioReady = this.isPortfolioReady(names, "My Portfolio");
      boolean awayPortfolioReady = this.isPortfolioReady(names, "Away Portfolio");
      boolean dvpPortfolioReady = this.isPortfolioReady(names, "DVP Portfolio");
      return myPortfolioReady && awayPortfolioReady && dvpPortfolioReady;
   }

   // A portfolio that is not known counts as ready; a known one must be among the pending accounts
   private boolean isPortfolioReady(Set names, String portfolioName) {
      if (!names.contains(portfolioName)) {
         return true;
      } else {
         return this.pendingAccounts.contains(portfolioName);
      }
   }
}
