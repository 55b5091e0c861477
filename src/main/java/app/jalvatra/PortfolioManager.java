package app.jalvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
    private final MetricsRegistry metricsRegistry = new MetricsRegistry();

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

    public MetricsRegistry getMetricsRegistry() {
        return metricsRegistry;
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
