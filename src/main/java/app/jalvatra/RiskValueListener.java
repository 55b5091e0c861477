package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;

/** Receives a risk value for a contract. */
public interface RiskValueListener {

	void onRiskValue( ConId conId, Double value);
	
}
