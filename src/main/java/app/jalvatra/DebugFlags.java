package app.jalvatra;

import java.io.Flushable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import com.ib.jolt.ref.contract.ConId;

import calvarel.Directory;
import calvarel.RiskNavAdapterIf;

/**
 * The risk engine: the session with the risk server (scenarios and metrics, JalvaTraManager), the
 * contracts' scenario risk, the currency rates, and whether the risk feed's data changed.
 */
public class DebugFlags {
  private static DebugFlags instance;

  private final JalvaTraManager session = new JalvaTraManager();

  private final ScenarioRiskDpdFactory scenarioRiskFactory = new ScenarioRiskDpdFactory();

  private volatile boolean dataChanged;

  private CurrencyConverter currencyConverter;

  /** The longest time between two refresh sessions of the risk feed (ms). */
  private static final long MAX_REFRESH_INTERVAL = 10000L;

  private final RiskObserverNotifier notifier = new RiskObserverNotifier(this);

  private final Set updatedContracts = new LinkedHashSet();

  private Timer refreshTimer;

  private boolean observed;

  private volatile boolean enabled;

  private volatile boolean refreshing;

  private long minRefreshTime;

  private long maxRefreshTime;

  private long nextRefreshTime;

  private int failureCount;

  /** The risk engine's reference contract, whose risk RefContractObserver makes; no file names one. */
  static ConId refContractId;

  /** The reference contract's risk, by its contract. */
  private final Map refContractRisks = new HashMap();

  /** Takes the sizes the portfolios' holders were given into the risk feed. */
  private final Flushable positionUpdater = () -> PortfolioManager.getInstance().takeChangedSizes();

  /** Takes the contracts whose risk was computed again into the risk feed. */
  private final Flushable riskUpdater = () -> {
    synchronized (updatedContracts) {
      PortfolioManager.getInstance().getPendingRisks().addAll(updatedContracts);
      updatedContracts.clear();
    }
  };

  public static synchronized DebugFlags getInstance() {
    if (instance == null) {
      instance = new DebugFlags();
    }
    return instance;
  }

  /** Starts for the current client session: the currency rates of its account's base currency. */
  public synchronized void start() {
    currencyConverter = new CurrencyConverter();
    if (refreshTimer == null) {
      refreshTimer = new Timer("RiskFeedRefresh", true);
      refreshTimer.schedule(new RefreshTask2(this), 1000L, 1000L);
    }
    enabled = true;
  }

  /** The risk plug-in's observer gets the risk feed's refresh sessions, once the plug-in is loaded. */
  void observe() {
    synchronized (this) {
      if (observed) {
        return;
      }
      observed = true;
    }
    RiskNavAdapterIf adapter = Directory.getInstance().getRiskNavAdapter();
    if (adapter != null) {
      synchronized (this) {
        notifier.addObserver(adapter.getRiskPositionObserver());
      }
    }
  }

  /** The rates of the positions' currencies; null before the start. */
  public synchronized CurrencyConverter getCurrencyConverter() {
    return currencyConverter;
  }

  /** The session with the risk server. */
  public JalvaTraManager getSession() {
    return session;
  }

  /** Computes the contracts' scenario PnL and exposure once their metrics came. */
  public ScenarioRiskDpdFactory getScenarioRiskFactory() {
    return scenarioRiskFactory;
  }

  /** The contract's scenario risk (PnL, exposure) is computed: the risk feed's data changed. */
  public void updateForContract(ConId conId) {
    synchronized (updatedContracts) {
      updatedContracts.add(conId);
    }
    dataChanged = true;
  }

  /** The trader was recorded on a position of the portfolio's contract: the risk feed's data changed. */
  public void registerTrader(jclient.ContractDetails contract, String portfolioName) {
    dataChanged = true;
  }

  Flushable getPositionUpdater() {
    return positionUpdater;
  }

  Flushable getRiskUpdater() {
    return riskUpdater;
  }

  /** The sizes taken become the risk feed's positions. */
  void processPendingUpdates() {
    PortfolioManager.getInstance().applyChangedSizes();
  }

  /** The risks taken are looked at for updates. */
  void processPendingRisk() {
    PortfolioManager.getInstance().collectRiskUpdates();
  }

  /** The positions whose attributes all changed: those whose currency's rate changed. */
  DebugFlags getPositionCache() {
    return this;
  }

  ArrayList getAllPositions() {
    return currencyConverter.drainChanged();
  }

  /** A refresh session of the risk feed; the next one is due within the longest interval. */
  void refresh() {
    maxRefreshTime = System.currentTimeMillis() + MAX_REFRESH_INTERVAL;
    // Counted as failed until the refresh task sees it end.
    failureCount++;
    notifier.dispatchRefresh();
  }

  static DebugFlags getRefresher(DebugFlags owner) {
    return owner;
  }

  static boolean isEnabled(DebugFlags owner) {
    return owner.enabled;
  }

  static void setRefreshing(DebugFlags owner, boolean refreshing) {
    owner.refreshing = refreshing;
  }

  static boolean isDataChanged(DebugFlags owner) {
    return owner.dataChanged;
  }

  static void setDataChanged(DebugFlags owner, boolean dataChanged) {
    owner.dataChanged = dataChanged;
  }

  static long getMinRefreshTime(DebugFlags owner) {
    return owner.minRefreshTime;
  }

  static void setMinRefreshTime(DebugFlags owner, long time) {
    owner.minRefreshTime = time;
  }

  static long getMaxRefreshTime(DebugFlags owner) {
    return owner.maxRefreshTime;
  }

  static void setNextRefreshTime(DebugFlags owner, long time) {
    owner.nextRefreshTime = time;
  }

  static int getFailureCount(DebugFlags owner) {
    return owner.failureCount;
  }

  static void setFailureCount(DebugFlags owner, int count) {
    owner.failureCount = count;
  }

  /** The risk server's data of the contracts: their scenario metrics, dropped for a contract to be asked again. */
  static JalvaTraManager getModelData(DebugFlags owner) {
    return owner.session;
  }

  /** The contract risks the risk feed publishes, by contract. */
  static Map getRiskByContract(DebugFlags owner) {
    return PortfolioManager.getInstance().getContractRisks();
  }

  static Map getRefContractRisks(DebugFlags owner) {
    return owner.refContractRisks;
  }

  /** A check with nothing due: the next one comes with the timer. */
  static void handleIdleCycle(DebugFlags owner) {
  }
}
