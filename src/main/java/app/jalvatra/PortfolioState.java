package app.jalvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;

import ia.var.AccountStore;
import ia.var.DeltaSeries;
import ia.var.GammaSeries;
import ia.var.PositionStore;

import jalvatra.api.RiskMeasureDescriptors;
import jalvatra.api.RiskMeasureITF;

import portfolio2.PortfolioRiskModel;

/**
 * A registered portfolio as the risk feed keeps it between refreshes: its risk portfolio, the
 * risk graph of its positions with its value-at-risk stores, and what changed since the last
 * refresh session (positions resolving, contracts added and removed, variances to publish).
 */
class PortfolioState {
    private String name;
    private final PortfolioHolder holder;
    private final PortfolioRiskModel model;
    private final RiskPortfolio riskPortfolio;
    private final JalvaTraServices services = new JalvaTraServices();
    private final Map expiryServices = new HashMap();
    private final DeltaSeries deltas = new DeltaSeries(conid -> measureOf(conid, RiskMeasureDescriptors.DELTA));
    private final GammaSeries gammas = new GammaSeries(conid -> measureOf(conid, RiskMeasureDescriptors.GAMMA));
    private final Map varResults = new HashMap();
    private final Map pnlByContract = new HashMap();
    private final Map cachedMaps = new HashMap();
    private final Set contracts = new HashSet();
    private final Set addedContracts = new HashSet();
    private final Set removedContracts = new HashSet();
    private boolean closed;
    private boolean varUpdates = true;
    private boolean dirty;
    private boolean updated;
    private boolean queued;
    private Integer size;
    private final RiskTasks riskTasks = new RiskTasks();

    PortfolioState(String name, PortfolioHolder holder, PortfolioRiskModel model) {
        this.name = name;
        this.holder = holder;
        this.model = model;
        this.riskPortfolio = new RiskPortfolio(RiskPortfolio.defaultEadSet, name, new AccountEntry(this, name, name));
    }

    /**
     * The position's measure (its contract's, scaled by multiplier times size), 0 without a
     * position; an option's delta is unknown (NaN) until the risk server gave its contract's.
     */
    private double measureOf(int conid, jalvatra.api.ExtendedAttributeDescriptor descriptor) {
        RiskPosition position = ((RiskCalculator) getHub().getPositionStore()).getPosition(conid);
        RiskMeasureITF risk = position == null ? null : position.getPositionRisk();
        Object value = risk == null ? null : risk.getExtendedAttribute(descriptor);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** What the risk feed's timer tasks (RiskRefreshTask, RiskUpdateTask, RiskRecalcTask) do to the portfolio. */
    RiskTasks getRiskTasks() {
        return riskTasks;
    }

    class RiskTasks {
        /** The portfolio's values are published again at the next refresh session. */
        void refresh() {
            synchronized (PortfolioManager.getRiskModel()) {
                PortfolioManager.getInstance().getUpdatedPortfolios().add(riskPortfolio);
            }
            PortfolioManager.getInstance().flushUpdates();
        }

        /** The risks of the contracts it holds are looked at for updates at the next refresh session. */
        void update() {
            PositionUpdate[] positions = holder.getPositions();
            for (int i = 0; i < positions.length; i++) {
                DebugFlags.getInstance().updateForContract(positions[i].getConId());
            }
        }

        /** Its value at risk is recorded again and published with its values. */
        void recalculate() {
            synchronized (PortfolioManager.getRiskModel()) {
                setDirty(true);
            }
            refresh();
        }
    }

    PortfolioHolder getHolder() {
        return holder;
    }

    PortfolioRiskModel getModel() {
        return model;
    }

    void setName(String name) {
        this.name = name;
        riskPortfolio.setPortfolioName(name);
    }

    /** The name the portfolio's price sets are asked for under. */
    String getPortfolioTag() {
        return name;
    }

    RiskPortfolio getRiskPortfolio() {
        return riskPortfolio;
    }

    boolean isClosed() {
        return closed;
    }

    void close() {
        closed = true;
    }

    /** A closed portfolio's values are published a last time. */
    boolean isRemovable() {
        return closed;
    }

    boolean isRetired() {
        return closed;
    }

    /** Positions of the portfolio are still resolving. */
    boolean isPending() {
        return !cachedMaps.isEmpty();
    }

    /** The portfolio's positions are resolved: its value's price scans can be published. */
    boolean isSettled() {
        return !isPending();
    }

    /** The contract of the portfolio's own value. */
    ConId getConId() {
        return PortfolioManager.NAV_ID;
    }

    JalvaTra getHub() {
        return services.getHub();
    }

    AccountStore getAccountStore() {
        return services.getAccountStore();
    }

    PositionStore getPositionStore() {
        return services.getPositionStore();
    }

    /** The services of each expiry the portfolio is sliced by. */
    Map getExpiryServices() {
        return expiryServices;
    }

    DeltaSeries getDeltas() {
        return deltas;
    }

    GammaSeries getGammas() {
        return gammas;
    }

    /** The value at risk of each node published, by its conid. */
    Map getVarResults() {
        return varResults;
    }

    /** A new publication of the portfolio's values starts with none. */
    void prepareUpdate() {
        varResults.clear();
    }

    Map getPnlByContract() {
        return pnlByContract;
    }

    /** The positions resolving since the last refresh, by conid. */
    Map getCachedMaps() {
        return cachedMaps;
    }

    /** The contracts whose positions failed to resolve since the last refresh. */
    Set getContracts() {
        return contracts;
    }

    Set getAddedContracts() {
        return addedContracts;
    }

    Set getRemovedContracts() {
        return removedContracts;
    }

    boolean hasVarUpdates() {
        return varUpdates;
    }

    void setVarUpdates(boolean varUpdates) {
        this.varUpdates = varUpdates;
    }

    boolean isDirty() {
        return dirty;
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    void setUpdated(boolean updated) {
        this.updated = updated;
    }

    void setQueued(boolean queued) {
        this.queued = queued;
    }

    /** The number of positions, when it changed since the last refresh; else null. */
    Integer getSize() {
        return size;
    }

    void setSize(Integer size) {
        this.size = size;
    }
}
