package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.DataValue;

/**
 * Receives the contract id together with its implied volatility (the risk feed's volatility)
 * once that contract's risk metrics are ready.
 */
public interface RiskMetricsCallback {
	void onRiskMetricsReady(ConId id, DataValue rule);

}
