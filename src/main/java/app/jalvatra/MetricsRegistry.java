package app.jalvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;

/**
 * The risk models' subscriptions to contracts' risk metrics (SubscriptionRegistry's job, under the
 * names the risk model calls): a subscribed contract's metrics are asked of the risk server; a
 * paused callback keeps its subscriptions.
 */
public class MetricsRegistry {
    private final Map callbacksByContract = new HashMap();
    private final Set paused = Collections.synchronizedSet(new HashSet());

    public synchronized void subscribe(ConId conId, RiskMetricsCallback callback) {
        List list = (List) callbacksByContract.get(conId);
        if (list == null) {
            list = new ArrayList();
            callbacksByContract.put(conId, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
        PortfolioManager.getRiskModel().getSession().requestRiskMetrics(conId);
    }

    public synchronized void unsubscribe(ConId conId, RiskMetricsCallback callback) {
        List list = (List) callbacksByContract.get(conId);
        if (list != null && list.remove(callback) && list.isEmpty()) {
            callbacksByContract.remove(conId);
        }
    }

    public synchronized void removeCallback(RiskMetricsCallback callback) {
        for (Iterator i = new ArrayList(callbacksByContract.keySet()).iterator(); i.hasNext();) {
            unsubscribe((ConId) i.next(), callback);
        }
        paused.remove(callback);
    }

    public void pause(RiskMetricsCallback callback) {
        paused.add(callback);
    }

    public void resume(RiskMetricsCallback callback) {
        paused.remove(callback);
    }
}
