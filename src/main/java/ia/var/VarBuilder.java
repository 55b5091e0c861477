package ia.var;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientSession;
import jclient.ResponseListener;

import jconnection.Connector;

import portfolio2.IaContext;

/**
 * The value-at-risk levels of contracts by conid: for a batch of contracts it asks the server
 * (a CONFIDENCES request, 58 "conids=N,M,...") for each one's price move at the 95 % and 99 %
 * confidence levels (answer 58 "N=move95:move99 ..."); a contract the answer leaves out failed.
 */
public class VarBuilder implements ResponseListener {
  private final Map<Integer, Double[]> confidences = new ConcurrentHashMap<Integer, Double[]>();

  private final Map<String, Object[]> queries = new HashMap<String, Object[]>();

  /** The contract's price moves at the confidence levels, null before the server gave them. */
  public Double[] getConfidences(int conId) {
    return confidences.get(Integer.valueOf(conId));
  }

  /** The number of confidence levels of a contract's moves (any contract's for -1): 95 % and 99 %. */
  public int getCount(int conId) {
    return 2;
  }

  /** Asks for the levels of the conids; the listener is told once the answer came. */
  public synchronized void query(Set subjects, CovarianceListener listener) {
    Set batch = new HashSet(subjects);
    StringBuilder ids = new StringBuilder();
    for (Iterator it = batch.iterator(); it.hasNext(); ) {
      ids.append(ids.length() > 0 ? "," : "").append(it.next());
    }
    String reqId = IaContext.getInstance().getPc().sendRequest("conids=" + ids, this, Connector.CONFIDENCES);
    queries.put(reqId, new Object[] { batch, listener });
  }

  public void onPriceScanResponse(String reqId, String message, ClientSession session) {
    Object[] query;
    synchronized (this) {
      query = queries.remove(reqId);
    }
    if (query == null) return;
    Set subjects = (Set) query[0];
    Set failures = new HashSet(subjects);
    String[] entries = message == null ? new String[0] : message.trim().split("\\s+");
    for (int i = 0; i < entries.length; i++) {
      String[] entry = entries[i].split("[=:]");
      if (entry.length < 3) continue;
      Integer conId = Integer.valueOf(entry[0]);
      confidences.put(conId, new Double[] { Double.valueOf(entry[1]), Double.valueOf(entry[2]) });
      failures.remove(conId);
    }
    CovarianceListener listener = (CovarianceListener) query[1];
    Set answered = new HashSet(subjects);
    answered.removeAll(failures);
    listener.onCovariance(this, answered);
    if (!failures.isEmpty()) listener.onCovarianceFailed(this, subjects, failures);
  }
}
