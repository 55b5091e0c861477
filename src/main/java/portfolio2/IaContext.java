package portfolio2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Timer;

import jclient.ClientSession;
import jclient.ContractDetails;

import trading.dependency.Contract;
import trading.dependency.ListExCache;

import ia.var.TradeMapping;

/** The risk side's context: its session timer and the caches its dependencies rest on. */
public class IaContext {
  private static IaContext instance;

  private SessionTimer sessionTimer;

  private final Contract contracts = new Contract() {
    /** Details not here yet: the server is asked for the definitions of the conid's symbol. */
    @Override
    protected void requery(Object conid) {
      ClientSession.getInstance().getContractManager().requestDefinitions(((Integer) conid).intValue());
    }
  };

  private PcClient pc;

  private final ListExCache listings = new ListExCache();

  private final Hashtable<Integer, TradeMapping> tradeMappings = new Hashtable<Integer, TradeMapping>();

  public static synchronized IaContext getInstance() {
    if (instance == null) {
      instance = new IaContext();
    }
    return instance;
  }

  /** The timer the risk side's tasks run on (a daemon thread, made on first use). */
  public synchronized SessionTimer getSessionTimer() {
    if (sessionTimer == null) {
      sessionTimer = new SessionTimer();
    }
    return sessionTimer;
  }

  /** The risk side's timer, which also holds the contracts whose prices the risk side watches. */
  public static class SessionTimer extends Timer {
    private final Set<ContractDetails> observed = Collections.synchronizedSet(new HashSet<ContractDetails>());

    SessionTimer() {
      super("IaSessionTimer", true);
    }

    /** Runs the task on the timer's thread after the delay (ms). */
    public void runLater(final Runnable task, long delay) {
      schedule(new java.util.TimerTask() {
        @Override
        public void run() {
          try {
            task.run();
          } catch (RuntimeException e) {
            jutils.Logger2.logException(e);
          }
        }
      }, delay);
    }

    public void execute(Runnable task, long delay) {
      runLater(task, delay);
    }

    /** Keeps the contract among those whose prices the risk side watches. */
    public void observe(ContractDetails contract) {
      observed.add(contract);
    }
  }

  /** The user's analytics settings. */
  public jsetting.AnalyticsSettings getSettings() {
    return ClientSession.getInstance().getSettings().getAnalyticsSettings();
  }

  /** The contract details by conid the session's security definitions gave. */
  public Contract getDependencyN() {
    return contracts;
  }

  /** The contracts' listings (exchange, industries, symbol by platform) by conid. */
  public ListExCache getDependencyK() {
    return listings;
  }

  private final trading.dependency.TpsChainFactory tpsChains = new trading.dependency.TpsChainFactory();

  /** The price scans of each contract's underlying chain, by conid. */
  public trading.dependency.TpsChainFactory getTpsChainFactory() {
    return tpsChains;
  }

  /** The trade mapping of each contract whose listing named one, by conid. */
  public Hashtable<Integer, TradeMapping> getTradeMappings() {
    return tradeMappings;
  }

  private final ia.var.VarBuilder varBuilder = new ia.var.VarBuilder();

  private final trading.dependency.CovarianceQueryFactory covariances = new trading.dependency.CovarianceQueryFactory();

  private final trading.dependency.TpsMarkPriceFactory markPrices = new trading.dependency.TpsMarkPriceFactory();

  /** The value-at-risk levels by conid. */
  public ia.var.VarBuilder getVarBuilder() {
    return varBuilder;
  }

  /** The confidence levels by conid, asked of the var builder in batches. */
  public trading.dependency.CovarianceQueryFactory getCovarianceFactory() {
    return covariances;
  }

  /** The mark prices by conid. */
  public trading.dependency.TpsMarkPriceFactory getMarkPriceFactory() {
    return markPrices;
  }

  private final trading.dependency.SettlementMethodCache settlements = new trading.dependency.SettlementMethodCache();

  /** How each derivative settles (physically or in cash), by ConId. */
  public trading.dependency.SettlementMethodCache getDependencyL() {
    return settlements;
  }

  /** The price-scan client of the current session. */
  public synchronized PcClient getPc() {
    if (pc == null || pc.getSession() != ClientSession.getInstance()) {
      pc = new PcClient(ClientSession.getInstance());
    }
    return pc;
  }
}
