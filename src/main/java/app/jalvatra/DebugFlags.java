package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;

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

  public static synchronized DebugFlags getInstance() {
    if (instance == null) {
      instance = new DebugFlags();
    }
    return instance;
  }

  /** Starts for the current client session: the currency rates of its account's base currency. */
  public synchronized void start() {
    currencyConverter = new CurrencyConverter();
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
    dataChanged = true;
  }

  static boolean isDataChanged(DebugFlags owner) {
    return owner.dataChanged;
  }
}
