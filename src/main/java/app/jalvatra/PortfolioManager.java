package app.jalvatra;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.osa.OsaServiceRegistry;

import jalvatra.api.CustomScenarioITF;
import portfolio2.IaContext;

import jalvatra.api.AssetType;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskMeasureDescriptors;
import jalvatra.api.RiskPositionDescriptors;
import jalvatra.api.ScenarioRiskMeasureITF;

import jclient.ClientSession;
import jclient.ContractDetails;

import jutils.Logger2;

import portfolio2.ControlFlags;
import portfolio2.PortfolioRiskModel;

/**
 * The risk side's manager of the portfolios fed to the risk engine: each portfolio's state by its
 * key, and whether a notification of their changes is pending. Its timer tasks reach that state
 * through the static accessors.
 */
public class PortfolioManager {
    /** Debug checks stay off. */
    public static final boolean DEBUG = false;

    /** The contract of a portfolio's own value, its net asset value. */
    public static final ConId NAV_ID = ConId.NONE;

    private static PortfolioManager instance;

    private final Map portfolios = new HashMap();
    private boolean pending;
    private volatile boolean started;
    private final Map holders = new HashMap();
    private final List resetListeners = new ArrayList();
    // What the risk feed's refresh sessions drain, filled under the risk engine's lock
    private final Set pendingPositions = new LinkedHashSet();
    private final Set queuedPositions = new LinkedHashSet();
    private final Map contractRisks = new HashMap();
    private final Map rootRisks = new HashMap();
    private final Map riskMap = new HashMap();
    private final Set dirtyNames = new LinkedHashSet();
    private final Set updatedPortfolios = new LinkedHashSet();
    private final Map prices = new HashMap();
    private final Set closedNames = new LinkedHashSet();
    private final Set queuedUpdates = new LinkedHashSet();
    private final Map renames = new HashMap();
    private final Map pendingSizes = new HashMap();
    private final Set pendingRisks = new LinkedHashSet();
    private final Set pendingKeys = new LinkedHashSet();
    private final Set activeKeys = new LinkedHashSet();

    public static synchronized PortfolioManager getInstance() {
        if (instance == null) {
            instance = new PortfolioManager();
        }
        return instance;
    }

    /** Starts the risk engine for the current client session. */
    public void start() {
        getRiskModel().start();
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The model's portfolio gets its state in the engine, by the portfolio's name. The engine is
     * asked to observe outside this manager's lock: its refresh takes the engine's lock first.
     */
    public PortfolioHolder registerModel(PortfolioRiskModel model) {
        PortfolioHolder holder = new PortfolioHolder(model.getPortfolio2().getName(), model.getPortfolio2());
        synchronized (this) {
            holders.put(holder.getName(), holder);
            portfolios.put(holder.getName(), new PortfolioState(holder.getName(), holder, model));
            queuedUpdates.add(holder.getName());
        }
        getRiskModel().observe();
        return holder;
    }

    public synchronized PortfolioHolder getHolder(String name) {
        return (PortfolioHolder) holders.get(name);
    }

    public synchronized void unregister(String name) {
        holders.remove(name);
        PortfolioState state = (PortfolioState) portfolios.get(name);
        if (state != null) {
            state.close();
            closedNames.add(name);
        }
    }

    /** Takes the sizes the holders were given since the last refresh, for applyChangedSizes. */
    void takeChangedSizes() {
        List states;
        synchronized (this) {
            states = new ArrayList(portfolios.values());
        }
        for (Iterator it = states.iterator(); it.hasNext();) {
            PortfolioState state = (PortfolioState) it.next();
            Map changed = state.getHolder().takeChangedSizes();
            if (state.getModel() != null && state.getModel().getPortfolio2().isReal()) {
                // the account's positions' P&L as the server gives it, for the plug-in's next session
                for (ControlFlags holding : state.getModel().getPortfolio2().getAccountType().getPortfolioSource().getHoldings()) {
                    state.getPnlByContract().put(new ConId(holding.getContractId()), BigDecimal.valueOf(holding.getCost()));
                }
            }
            if (pendingSizes.containsKey(state)) {
                ((Map) pendingSizes.get(state)).putAll(changed);
            } else if (!changed.isEmpty()) {
                pendingSizes.put(state, changed);
            }
        }
    }

    /**
     * The sizes taken become the risk feed's positions: a contract's first becomes a position
     * resolving (its contract's risk made from the session's details), a known one's size
     * changes; a contract the session has no details of failed to resolve.
     */
    void applyChangedSizes() {
        for (Iterator it = pendingSizes.entrySet().iterator(); it.hasNext();) {
            Map.Entry pending = (Map.Entry) it.next();
            PortfolioState state = (PortfolioState) pending.getKey();
            Map changed = (Map) pending.getValue();
            for (Iterator c = changed.entrySet().iterator(); c.hasNext();) {
                Map.Entry entry = (Map.Entry) c.next();
                ConId conId = new ConId(((Integer) entry.getKey()).intValue());
                BigDecimal size = BigDecimal.valueOf(((Double) entry.getValue()).doubleValue());
                PositionUpdate position = state.getHolder().getPositionUpdate(conId);
                if (position != null) {
                    position.setPositionSize(size);
                    pendingPositions.add(position);
                    if (size.signum() == 0) {
                        state.getRemovedContracts().add(conId);
                    }
                    continue;
                }
                position = state.getHolder().getPendingPosition(conId);
                if (position != null) {
                    position.setPositionSize(size);
                    continue;
                }
                ContractRisk risk = contractRiskFor(conId);
                if (risk == null) {
                    state.getContracts().add(conId);
                    prices.put(conId, "EC not READY");
                    continue;
                }
                state.getHolder().solveDependency(new PositionUpdate(risk, size, state.getRiskPortfolio()));
            }
            state.setSize(Integer.valueOf(state.getHolder().getPositions().length));
            updatedPortfolios.add(state.getRiskPortfolio());
        }
        pendingSizes.clear();
    }

    /**
     * The position's dependencies are solved: its risk is computed in its portfolio's risk graph,
     * and it resolves at the next refresh session.
     */
    void positionSolved(PortfolioHolder holder, PositionUpdate position) {
        PortfolioState state;
        synchronized (this) {
            state = (PortfolioState) portfolios.get(holder.getName());
        }
        ConId conId = position.getConId();
        holder.putPositionUpdate(conId, position);
        state.getHub().addContractRisk(position);
        state.getCachedMaps().put(conId, position);
        state.getAddedContracts().add(conId);
        queuedPositions.add(position);
        state.setSize(Integer.valueOf(holder.getPositions().length));
        updatedPortfolios.add(state.getRiskPortfolio());
        CurrencyConverter converter = getRiskModel().getCurrencyConverter();
        converter.registerPosition(position);
        position.setExtAttrByEAD(RiskPositionDescriptors.CURRENCY_CONVERSION_RATE, converter.getRateForConid(Integer.valueOf(conId.getValue())));
        getRiskModel().updateForContract(conId);
    }

    private ContractRisk contractRiskFor(ConId conId) {
        ContractRisk risk = (ContractRisk) contractRisks.get(conId);
        if (risk == null) {
            risk = (ContractRisk) rootRisks.get(conId);
        }
        if (risk == null) {
            ContractDetails cd = ClientSession.getInstance().getContractManager().getContract(conId.getValue());
            if (cd == null) {
                return null;
            }
            // a derivative's risk rests on its underlying's, which the risk graph puts above it
            ContractRisk underlying = cd.getUnderlying() == null ? null : contractRiskFor(new ConId(cd.getUnderlying().getConid()));
            ContractParameter parameter = ContractParameter.create(cd, underlying == null ? null : (ContractParameter) underlying.getContractParameter());
            risk = new ContractRisk(parameter, RiskMeasure.create(parameter.getAssetType(), null, parameter), underlying);
            rootRisks.put(conId, risk);
        }
        return risk;
    }

    /** The contracts whose risk the engine computed again, for collectRiskUpdates. */
    Set getPendingRisks() {
        return pendingRisks;
    }

    /**
     * The risks of the contracts taken are marked updated for the portfolios holding them, for the
     * refresh; an option's measure takes its delta from its scenario risk, the risk server's in the
     * base scenario (RiskMeasure.create leaves it unset).
     */
    void collectRiskUpdates() {
        for (Iterator it = pendingRisks.iterator(); it.hasNext();) {
            ConId conId = (ConId) it.next();
            for (Iterator p = portfolios.entrySet().iterator(); p.hasNext();) {
                Map.Entry entry = (Map.Entry) p.next();
                PositionUpdate position = ((PortfolioState) entry.getValue()).getHolder().getPositionUpdate(conId);
                if (position != null) {
                    ContractRisk risk = (ContractRisk) position.getContractRisk();
                    risk.markUpdated((String) entry.getKey());
                    riskMap.put(conId, risk);
                    ScenarioRiskMeasureITF scenarios = risk.getScenarioRiskMeasure();
                    if (scenarios != null && ((ContractParameter) risk.getContractParameter()).getAssetType() == AssetType.OPTION) {
                        ((RiskMeasure) risk.getRiskMeasure()).setExtAttrByEAD(RiskMeasureDescriptors.DELTA, scenarios
                            .getRiskMetrics(getRiskModel().getSession().getBaseScenarioId()).getExtendedAttribute(RiskMeasureDescriptors.DELTA));
                    }
                }
            }
        }
        pendingRisks.clear();
    }

    Map getPortfolios() {
        return portfolios;
    }

    /** The portfolio's position of the contract, null when it holds none. */
    PositionUpdate getPosition(ConId conId, String portName) {
        PortfolioHolder holder = getHolder(portName);
        return holder == null ? null : holder.getPositionUpdate(conId);
    }

    boolean isHeld(String portName, ConId conId) {
        PortfolioHolder holder = getHolder(portName);
        return holder != null && holder.getPositionSize(conId.getValue()) != 0;
    }

    /** A value the risk graph gave, infinite when it could not compute one. */
    boolean isValidValue(double value) {
        return !Double.isInfinite(value);
    }

    /** The contract's mark price, formatted; null before the contract has one. */
    FormattedDouble getFormattedPrice(ConId conId) {
        Double price = IaContext.getInstance().getMarkPriceFactory().getMarkPrice(Integer.valueOf(conId.getValue()));
        return price == null ? null : new FormattedDouble(price, String.valueOf(price));
    }

    /** Marks the position's size as changed for the next refresh, or as told. */
    void setPending(PositionUpdate position, boolean pending) {
        if (pending) {
            pendingPositions.add(position);
        } else {
            pendingPositions.remove(position);
        }
    }

    Set getPendingPositions() {
        return pendingPositions;
    }

    Set getQueuedPositions() {
        return queuedPositions;
    }

    Map getContractRisks() {
        return contractRisks;
    }

    Map getRootRisks() {
        return rootRisks;
    }

    Map getRiskMap() {
        return riskMap;
    }

    Set getDirtyNames() {
        return dirtyNames;
    }

    Set getUpdatedPortfolios() {
        return updatedPortfolios;
    }

    /** Why the contracts failed to resolve, by conid. */
    Map getPrices() {
        return prices;
    }

    /** The names of the portfolios closed, told to the observers as renamed to none. */
    Set getClosedNames() {
        return closedNames;
    }

    /** The accounts whose portfolios came to the risk feed. */
    Set getQueuedUpdates() {
        return queuedUpdates;
    }

    /** The portfolios renamed, new name to former. */
    Map getRenames() {
        return renames;
    }

    /** The account's state in the engine is reset; the reset listeners are told once it is. */
    public void resetAccount(String account) {
        PortfolioHolder holder = getHolder(account);
        if (holder != null) {
            holder.resetAnalytics();
        }
        List listeners;
        synchronized (this) {
            listeners = new ArrayList(resetListeners);
        }
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ((JalvaTraAcctResetListener) i.next()).onJalvaTraAcctResetReady();
        }
    }

    public synchronized void addResetListener(JalvaTraAcctResetListener listener) {
        resetListeners.add(listener);
    }

    /** A contract of a type the risk engine does not model. */
    public void reportUnsupported(ContractDetails cd, String portfolioName) {
        Logger2.warn(portfolioName + ": " + (cd == null ? "an unknown contract" : cd.getSymbol() + " (" + cd.getSecType() + ")") + " is not supported by the risk engine");
    }

    private SubscriptionRegistry metricsRegistry;
    private final ContractValue portfolio = new ContractValue("");
    /** The custom scenarios' values by scenario id, and the ids of those removed since. */
    private final Map scenarios = new HashMap();
    private final Set removedScenarios = new HashSet();
    /** The custom scenarios subscribed in the nia engine, by id. */
    private final Map osaScenarios = new HashMap();
    private boolean scenariosChanged;

    /** The risk feed's metric subscriptions, which the risk models pause and resume. */
    public synchronized SubscriptionRegistry getMetricsRegistry() {
        if (metricsRegistry == null) {
            metricsRegistry = new SubscriptionRegistry();
        }
        return metricsRegistry;
    }

    /** The portfolio's own values, under no scenario. */
    ContractValue getPortfolio() {
        return portfolio;
    }

    ContractValue findContractValue(String key) {
        return (ContractValue) getScenarios().get(key);
    }

    Map getScenarios() {
        return scenarios;
    }

    Set getRemovedScenarios() {
        return removedScenarios;
    }

    synchronized void notifyScenariosChanged() {
        scenariosChanged = true;
    }

    synchronized boolean isScenariosChanged() {
        boolean changed = scenariosChanged;
        scenariosChanged = false;
        return changed;
    }

    /**
     * Prices the contracts (ConIds) under the risk plug-in's custom scenario: the scenario's model
     * in the nia engine starts now; its values are registered by name on the risk side's timer.
     */
    public void subscribeScenario(CustomScenarioITF scenario, String name, Set contracts) {
        synchronized (osaScenarios) {
            osaScenarios.put(scenario.getScenarioId(), new Object[] { scenario, contracts });
        }
        OsaServiceRegistry.getInstance().register(scenario, contracts);
        IaContext.getInstance().getSessionTimer().schedule(new ScenarioSubscribeTask(this, scenario, name, contracts), 0);
    }

    /** Ends the custom scenario: its model stops pricing, its values are closed on the timer. */
    public void unsubscribeScenario(String scenarioId) {
        unsubscribeOSA(scenarioId);
        IaContext.getInstance().getSessionTimer().schedule(new ScenarioUnsubscribeTask(this, scenarioId), 0);
    }

    boolean isSubscribedOSA(String scenarioId) {
        synchronized (osaScenarios) {
            return osaScenarios.containsKey(scenarioId);
        }
    }

    /** The engine's model of the scenario stops pricing its contracts. */
    void unsubscribeOSA(String scenarioId) {
        Object[] subscription;
        synchronized (osaScenarios) {
            subscription = (Object[]) osaScenarios.remove(scenarioId);
        }
        if (subscription != null) {
            Set contracts = (Set) subscription[1];
            OsaServiceRegistry.getInstance().unsubscribe((CustomScenarioITF) subscription[0], (ConId[]) contracts.toArray(new ConId[contracts.size()]));
        }
    }

    /** The risk engine the portfolios feed. */
    public static DebugFlags getRiskModel() {
        return DebugFlags.getInstance();
    }

    /** The model's holder, by its portfolio's name. */
    public PortfolioHolder getHolder(PortfolioRiskModel model) {
        return getHolder(model.getPortfolio2().getName());
    }

    /** The key's portfolio is published again at the next refresh session. */
    synchronized void registerKey(String key) {
        dirtyNames.add(key);
    }

    /** The risk feed's data changed: a refresh session runs once the shortest interval passed. */
    void flushUpdates() {
        DebugFlags.setDataChanged(getRiskModel(), true);
    }

    /** The keys subscribed, waiting or active. */
    static Set pendingKeys(PortfolioManager owner) {
        return owner.pendingKeys;
    }

    static Set activeKeys(PortfolioManager owner) {
        return owner.activeKeys;
    }

    /** The owner's portfolio states by key. */
    static Map portfoliosOf(PortfolioManager owner) {
        return owner.portfolios;
    }

    /** Marks a notification of the owner's changes as pending, or as sent. */
    static void setPending(PortfolioManager owner, boolean pending) {
        owner.pending = pending;
    }
}
