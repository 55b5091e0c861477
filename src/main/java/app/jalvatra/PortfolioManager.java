package app.jalvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.osa.OsaServiceRegistry;

import jalvatra.api.CustomScenarioITF;
import portfolio2.IaContext;

import jclient.ContractDetails;

import jutils.Logger2;

import portfolio2.PortfolioRiskModel;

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
    private final Map holders = new HashMap();
    private final List resetListeners = new ArrayList();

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

    /** The model's portfolio gets its state in the engine, by the portfolio's name. */
    public synchronized PortfolioHolder registerModel(PortfolioRiskModel model) {
        PortfolioHolder holder = new PortfolioHolder(model.getPortfolio2().getName());
        holders.put(holder.getName(), holder);
        return holder;
    }

    public synchronized PortfolioHolder getHolder(String name) {
        return (PortfolioHolder) holders.get(name);
    }

    public synchronized void unregister(String name) {
        holders.remove(name);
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
