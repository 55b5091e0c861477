package app.jalvatra;

import java.util.HashMap;
import java.util.Map;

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
