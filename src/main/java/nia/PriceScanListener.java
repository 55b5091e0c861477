/*
 * On each event, fetches the price-scan record for the contract by its numeric value; when found
 * it is applied to the coordinator and then published, and a missing record or an error is only
 * logged.
 */
package nia;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.JoltLog;

import trading.dependency.ColumnDef;

import var.TpsManager;
import var.TpsRecord;

class PriceScanListener implements ColumnDef {

	final ConId contract;
	final MarketCoordinator owner;

	PriceScanListener(MarketCoordinator owner, ConId contract) {
		this.owner			= owner;
		this.contract		= contract;
	}

	@Override
	public void onEvent(Object source, Object payload) {
				
			TpsRecord tps = TpsManager.getInstance().getTps( contract.getValue());
			if (tps == null) {
				JoltLog.info(this, new Object[] { contract, "no pricescan for iv" });
				return;
			}

			// Applying comes before publishing, so the coordinator holds the record by the time it
			// goes out.
			MarketCoordinator.applyPriceScan( owner, tps, contract);

			MarketCoordinator.publishPriceScan( owner, tps);
	}

	@Override
	public void onError(Object source, String error) {
		JoltLog.info(this, new Object[] { contract, "no pricescan for iv", error });
		
	}
}
