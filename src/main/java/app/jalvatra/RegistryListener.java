package app.jalvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.service.ImpliedVolService;

/**
 * The risk feed's implied-volatility service of the nia engine for the registry's contracts: each
 * volatility computed goes to the callbacks subscribed to its contract.
 */
class RegistryListener extends ImpliedVolService {
	final SubscriptionRegistry owner;

	RegistryListener(SubscriptionRegistry owner) {
		this.owner = owner;
	}

	@Override
	public void onImpliedVolMap(Map vols) {
		for (Iterator it = vols.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			List callbacks;
			synchronized (owner) {
				List list = (List) owner.listsByContract.get(entry.getKey());
				callbacks = list == null ? new ArrayList() : new ArrayList(list);
			}
			for (Iterator c = callbacks.iterator(); c.hasNext();)
				((RiskMetricsCallback) c.next()).onRiskMetricsReady((ConId) entry.getKey(), (DataValue) entry.getValue());
		}
	}
}
