package app.jalvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;

/**
 * The risk engine: the session with the risk server (scenarios and metrics, JalvaTraManager) and
 * the contracts whose scenario risk changed since the last refresh of the risk feed.
 */
public class DebugFlags {
  private static DebugFlags instance;

  private final JalvaTraManager session = new JalvaTraManager();

  private final ScenarioRiskDpdFactory scenarioRiskFactory = new ScenarioRiskDpdFactory();

  private final Set updatedContracts = Collections.synchronizedSet(new HashSet());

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

  /** The contract's scenario risk (PnL, exposure) is computed: the next refresh sends it. */
  public void updateForContract(ConId conId) {
    updatedContracts.add(conId);
    dataChanged = true;
  }

  static boolean isDataChanged(DebugFlags owner) {
    return owner.dataChanged;
  }
}
