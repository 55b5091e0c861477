package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.DataRule;

/**
 * Receives the contract id together with its DataRule once that contract's risk metrics are ready.
 */
public interface RiskMetricsCallback {
	void onRiskMetricsReady(ConId id, DataRule rule);

}
