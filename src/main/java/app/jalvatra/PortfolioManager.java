package app.jalvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.osa.OsaServiceRegistry;

import jalvatra.api.CustomScenarioITF;
import portfolio2.IaContext;

/**
 * The risk side's manager of the portfolios fed to the risk engine: each portfolio's state by its
 * key, and whether a notification of their changes is pending. Its timer tasks reach that state
 * through the static accessors.
 */
public class PortfolioManager {
    /** Debug checks stay off. */
    public static final boolean DEBUG = false;

    private static PortfolioManager instance;

    private final Map portfolios = new HashMap();
    private boolean pending;
    private volatile boolean started;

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
        return scenariosChanged;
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

    /** The owner's portfolio states by key. */
    static Map portfoliosOf(PortfolioManager owner) {
        return owner.portfolios;
    }

    /** Marks a notification of the owner's changes as pending, or as sent. */
    static void setPending(PortfolioManager owner, boolean pending) {
        owner.pending = pending;
    }
}
