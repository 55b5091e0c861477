/*
 * Gives the risk feed's refresh session one getter for each kind of change it reports, and each
 * getter passes straight through to one PortfolioUpdater method. The snapshot keeps no state of
 * its own, so the order of getter calls is the order in which the updater's methods run.
 */
package app.jalvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import jalvatra.api.RiskPortfolioITF;

/**
 * What the risk feed's refresh session tells the observers, read from the portfolio manager: each
 * read drains what it returns, so the next session gets only what came since.
 */
class PortfolioSnapshot {
    /**
     * Set once in the constructor over the PortfolioManager singleton. Each getter below makes
     * exactly one call on it.
     */
    private final PortfolioUpdater updater;

    PortfolioSnapshot(DebugFlags host) {
        this.updater = new PortfolioUpdater(PortfolioManager.getInstance());
    }

    /**
     * The getters return raw collection types, so callers cast the elements themselves.
     */
    HashMap getRenamedPortfolios() {
        return updater.renamePortfolios();
    }

    RiskPortfolioITF[] getLoadingPortfolios() {
        return updater.buildPortfolioArray();
    }

    ArrayList getApprovedPositions() {
        return updater.collectPositions();
    }

    Set getPortfolioNames() {
        return updater.getPortfolioNames();
    }

    String[] getNewPortfolioNames() {
        return updater.drainKeys();
    }

    HashMap getResolvingPositions() {
        return updater.takeCachedMaps();
    }

    HashMap getResolveFailedPositions() {
        return updater.collectContractPrices();
    }

    HashMap getNewPortfolios() {
        return updater.collectPriceValues();
    }

    HashMap getContractRisk() {
        return updater.collectActiveRisks();
    }

    ArrayList getUpdatedPositions() {
        return updater.extractClosedPositions();
    }

    List getResolvedPositions() {
        return updater.consumeQueuedPositions();
    }

    List getResumedPortfolios() {
        return updater.flushPortfolioUpdates();
    }

    List getSuspendedPortfolios() {
        return updater.collectDirtyKeys();
    }

    List getNewManagedAccounts() {
        return updater.drainPending();
    }
}
