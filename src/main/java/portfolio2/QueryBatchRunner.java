package portfolio2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

import jfix.DescriptionFormatter;

/**
 * Imports symbols: each time the pacer timer fires, QueryDispatcher asks the server for the
 * contract of the next symbol, and the answer records the symbol's conid (-1 when none came
 * back). The progress monitor shows the symbol being queried and lets the user cancel.
 */
public class QueryBatchRunner {
  private final List queries = new ArrayList();

  private final Map conIds = new HashMap();

  private int index;

  private final ProgressMonitor progressMonitor;

  private final Timer pacerTimer;

  public QueryBatchRunner(Component parent, List symbols, DescriptionFormatter route, int paceMillis) {
    for (int i = 0; i < symbols.size(); i++) {
      queries.add(new ContractQuery(this, (String) symbols.get(i), route));
    }
    progressMonitor = new ProgressMonitor(parent, "Importing symbols", "", 0, queries.size());
    pacerTimer = new Timer(paceMillis, e -> new QueryDispatcher(this).run());
    pacerTimer.setRepeats(false);
  }

  /** Starts the queries, the first once the pacer timer fires. */
  public void start() {
    pacerTimer.start();
  }

  static synchronized void recordContract(QueryBatchRunner owner, int conId, String symbol) {
    owner.conIds.put(symbol, new Integer(conId));
  }

  /** Queries all the symbols again from the first. */
  static void restart(QueryBatchRunner owner) {
    owner.index = 0;
    owner.pacerTimer.restart();
  }

  static int getIndex(QueryBatchRunner owner) {
    return owner.index;
  }

  static void advanceIndex(QueryBatchRunner owner) {
    owner.index++;
  }

  static List getQueries(QueryBatchRunner owner) {
    return owner.queries;
  }

  static ProgressMonitor getProgressMonitor(QueryBatchRunner owner) {
    return owner.progressMonitor;
  }

  static Timer getPacerTimer(QueryBatchRunner owner) {
    return owner.pacerTimer;
  }
}
