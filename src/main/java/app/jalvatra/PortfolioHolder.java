package app.jalvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.time.ExpiryDate;

import calvarel.ia.PortfolioIf;
import calvarel.ia.TheoreticalPriceSetIf;

import jclient.ContractDetails;

import jutils.Logger2;

import portfolio2.IaContext;
import portfolio2.Position;

import var.TheoreticalPriceSet;
import var.TpsManager;

import trading.dependency.DependencyListener;
import trading.dependency.DependencyNode;
import trading.dependency.DependencyState;

/**
 * A portfolio's state in the risk engine, as its risk model registers it: the sizes of its
 * positions by conid, the contracts whose risk metrics it asked the risk server for, and the
 * theoretical price scans of its contracts.
 */
public class PortfolioHolder implements TheoreticalPriceProvider {
    private final String name;
    private final PortfolioIf portfolio;
    private final Map changedSizes = new HashMap();
    private final Map positionUpdates = new HashMap();
    private final Map sizes = Collections.synchronizedMap(new HashMap());
    private final Set contracts = Collections.synchronizedSet(new HashSet());
    private final Map priceSets = Collections.synchronizedMap(new HashMap());

    public PortfolioHolder(String name, PortfolioIf portfolio) {
        this.name = name;
        this.portfolio = portfolio;
    }

    public PortfolioIf getPortfolio() {
        return portfolio;
    }

    public String getName() {
        return name;
    }

    public void addPosition(Position position) {
        setPositionSize(position.getConid(), position.getSize());
    }

    /** The size is kept, and handed to the risk feed at its next refresh. */
    public void setPositionSize(int conid, double size) {
        sizes.put(Integer.valueOf(conid), Double.valueOf(size));
        synchronized (changedSizes) {
            changedSizes.put(Integer.valueOf(conid), Double.valueOf(size));
        }
        DebugFlags.setDataChanged(PortfolioManager.getRiskModel(), true);
    }

    /** The sizes changed since the last call, by conid. */
    Map takeChangedSizes() {
        synchronized (changedSizes) {
            Map changed = new HashMap(changedSizes);
            changedSizes.clear();
            return changed;
        }
    }

    /** The risk feed's position of the contract, null before it resolved. */
    PositionUpdate getPositionUpdate(ConId conId) {
        return (PositionUpdate) positionUpdates.get(conId);
    }

    void putPositionUpdate(ConId conId, PositionUpdate position) {
        positionUpdates.put(conId, position);
    }

    /** The risk feed's positions of the portfolio. */
    PositionUpdate[] getPositions() {
        return (PositionUpdate[]) positionUpdates.values().toArray(new PositionUpdate[0]);
    }

    public void updatePosition(int conid, Position position) {
        setPositionSize(conid, position.getSize());
    }

    /** The position's size, 0 when the portfolio holds none. */
    public double getPositionSize(int conid) {
        Double size = (Double) sizes.get(Integer.valueOf(conid));
        return size == null ? 0 : size.doubleValue();
    }

    /**
     * The contract is placed (its details came): its risk metrics are asked of the risk server, and a
     * position that failed to resolve without them goes to the risk feed again.
     */
    public void addContract(ConId conId) {
        if (contracts.add(conId)) {
            PortfolioManager.getRiskModel().getSession().requestRiskMetrics(conId);
            if (getPositionSize(conId.getValue()) != 0 && getPositionUpdate(conId) == null) {
                setPositionSize(conId.getValue(), getPositionSize(conId.getValue()));
            }
        }
    }

    public boolean hasContract(ConId conId) {
        return contracts.contains(conId);
    }

    /** The contract's theoretical price scan is asked for. */
    public void requestAnalytics(ContractDetails cd) {
        final Integer conid = Integer.valueOf(cd.getConid());
        TpsManager.getInstance().addListener(cd.getConid(), tps -> priceSets.put(conid, tps));
    }

    public void resetAnalytics() {
        priceSets.clear();
    }

    public Double getPrice(int contractIndex) {
        return IaContext.getInstance().getMarkPriceFactory().getMarkPrice(Integer.valueOf(contractIndex));
    }

    public Double[] getPrices(int contractIndex) {
        return IaContext.getInstance().getVarBuilder().getConfidences(contractIndex);
    }

    public int size2() {
        return IaContext.getInstance().getVarBuilder().getCount(-1);
    }

    /** The scans of the contracts, side by side; invalid while none came. */
    public TheoreticalPriceSetIf getPriceSet(String calcEngineName, ExpiryDate modelDate) {
        if (priceSets.isEmpty()) {
            return TheoreticalPriceSet.create(-1);
        }
        TheoreticalPriceSet result = new TheoreticalPriceSet(false);
        synchronized (priceSets) {
            for (Object tps : priceSets.values()) {
                result.add((TheoreticalPriceSet) tps);
            }
        }
        return result;
    }

    /** The scan of the contract, invalid while none came. */
    public TheoreticalPriceSetIf getPriceSetById(int variation, String calcEngineName, ExpiryDate modelDate) {
        TheoreticalPriceSet tps = (TheoreticalPriceSet) priceSets.get(Integer.valueOf(variation));
        return tps != null ? tps : TheoreticalPriceSet.create(-1);
    }

    // The new positions waiting for their dependencies, with their dependency's state (a
    // DependencyState ordinal), and their dependencies; read and changed under getLock().
    private final Map pendingMap = new LinkedHashMap();
    private final Map dependencies = new HashMap();
    private TimerTask checkTask;

    /** Tells a position's solve task that its dependency became ready or failed. */
    private final DependencyListener solveListener = new DependencyListener() {
        public void onDataReady(DependencyNode dependency) {
            schedule((PositionUpdate) ((PfPosDpd) dependency).getPosition());
        }

        public void onDataError(DependencyNode dependency, String message) {
            Logger2.log(getName() + ": " + dependency.getName() + " failed: " + message);
            schedule((PositionUpdate) ((PfPosDpd) dependency).getPosition());
        }
    };

    /** The risk engine, whose lock the refresh sessions hold while they read the positions. */
    Object getLock() {
        return PortfolioManager.getRiskModel();
    }

    /** The portfolio was unregistered from the risk engine. */
    boolean isClosed() {
        return PortfolioManager.getInstance().getHolder(name) != this;
    }

    Map getPendingMap() {
        return pendingMap;
    }

    /** The new position of the contract still waiting for its dependencies, or null. */
    PositionUpdate getPendingPosition(ConId conId) {
        for (Iterator it = pendingMap.keySet().iterator(); it.hasNext();) {
            PositionUpdate update = (PositionUpdate) it.next();
            if (update.getConId().equals(conId)) {
                return update;
            }
        }
        return null;
    }

    /**
     * The position's risk is computed once its dependencies (contract chain, listing, trader's
     * permission, risk feed, price scans) are solved; until then it is pending. A dependency that
     * failed is built again.
     */
    void solveDependency(PositionUpdate update) {
        PfPosDpd dependency = (PfPosDpd) dependencies.get(update);
        if (dependency != null && dependency.getState() == DependencyState.ERROR) {
            dependency.stop();
            dependencies.remove(update);
        }
        if (!pendingMap.containsKey(update)) {
            pendingMap.put(update, Integer.valueOf(DependencyState.UNKNOWN.ordinal()));
        }
        schedule(update);
    }

    private void schedule(PositionUpdate update) {
        IaContext.getInstance().getSessionTimer().schedule(new DependencySolveTask(this, update), 0);
    }

    /** Starts the position's dependency, or takes its outcome: once solved, the position's risk is computed. */
    void runDependency(PositionUpdate update) {
        if (!pendingMap.containsKey(update) || isClosed()) {
            return;
        }
        PfPosDpd dependency = (PfPosDpd) dependencies.get(update);
        if (dependency == null) {
            dependency = new PfPosDpd(update);
            dependencies.put(update, dependency);
            dependency.addListener(solveListener);
        }
        pendingMap.put(update, Integer.valueOf(dependency.getState().ordinal()));
        if (dependency.isReady()) {
            pendingMap.remove(update);
            dependencies.remove(update);
            PortfolioManager.getInstance().positionSolved(this, update);
        }
    }

    String describeState(int stateId) {
        return DependencyState.values()[stateId].toString();
    }

    void setCheckTask(TimerTask task) {
        checkTask = task;
    }

    /** A check of the pending positions ended: a refresh session publishes those it solved. */
    void onCheckComplete() {
        DebugFlags.setDataChanged(PortfolioManager.getRiskModel(), true);
    }
}
