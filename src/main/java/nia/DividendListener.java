/*
 * Reacts to dividend updates for one key of a MarketCoordinator: it applies the update's spec to
 * the coordinator, then keeps exactly one DividendRelay per key observing the newest update
 * object, detaching the relay from the update it replaces. An unavailable dividend is only logged.
 */
package nia;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.refstore.ChannelMapping;

import feature.dividends.DividendCallback;
import feature.dividends.DividendObserver;
import feature.dividends.DividendSpec;
import feature.dividends.DividendUpdate;

import jclient.ContractDetails;

class DividendListener implements DividendCallback {

	final ContractDetails contractSpec;
	final Integer key;
	final ConId contract;
	final MarketCoordinator owner;

	DividendListener(MarketCoordinator owner, ContractDetails cspec, Integer key, ConId contract) {
		this.owner			= owner;
		this.contractSpec	= cspec;
		this.key			= key;
		this.contract		= contract;
	}

	@Override
	public void onDividend(DividendUpdate ru) {
		
		DividendSpec spec = ru.getSpec();
		
		// The spec is applied before the relay check, so a repeated update object still re-applies
		// its spec.
		MarketCoordinator.applyDividends( owner, spec, contractSpec, ChannelMapping.DEFAULT);
		
		DividendObserver relay = (DividendObserver) MarketCoordinator.getDividendRelays( owner).get(key);
		if (relay != null) {
			// already listening to this update
			if (MarketCoordinator.getDividendUpdates( owner).get(key) == ru) {
				return;
			}
			// Detaches the old relay before the stored update is replaced, so the old update no
			// longer reaches it.
			MarketCoordinator.getDividendUpdates( owner).get(key).removeObserver( relay);
			
			MarketCoordinator.getDividendUpdates( owner).put(key, ru);
		}
		else {
			MarketCoordinator.getDividendUpdates( owner).put(key, ru);
		}
		
		DividendRelay newRelay = new DividendRelay(this, ru);
		
		MarketCoordinator.getDividendRelays( owner).put(key, newRelay);
		
		ru.addObserver( newRelay);
	}

	@Override
	public void onDividendUnavailable() {
		JoltLog.info(
				this, 
				new Object[] {"Dividend is not available", contract});
	}
}
