/*
 * Waits for a contract's market price after the server returned an empty price scan for it, then
 * builds a synthetic TPS from that price or gives up on the contract. An unknown contract is
 * loaded first. Otherwise its market data is observed until a price other than Double.MAX_VALUE
 * appears, and then cancelRevive revives and unregisters.
 */
package var;

import ia.ref.ContractLoader;

import jclient.ContractDetails;
import jclient.MarketData;
import jclient.UpdateObserver;
import jclient.UpdateSource;

import jfix.DescriptionFormatter;

import jutils.Logger2;

/**
 * this class is responsible to revive lost TPS objects
 */
class TpsReviver extends ContractLoader implements UpdateObserver {
	private int conId;
	final TpsManager outer;

	TpsReviver(final TpsManager manager, final int underlyingId) {
		// The superclass gets the manager's data source and the conId it loads when load is
		// called.
		super(TpsManager.dataSourceOf(manager), underlyingId);
		this.outer = manager;
		this.conId = underlyingId;
	}

	public ContractDetails getOrderEntry() {
		return TpsManager.fetchOrderEntryOf(this.outer, conId);
	}

	public void startRevive() {
		final ContractDetails oe = getOrderEntry();
		if (oe == null) {
			load();
			return;
		}

		// A price that is already available revives at once.
		if (oe.getMarketData().getMarketPrice() != Double.MAX_VALUE) {
			cancelRevive(oe);
			return;
		}

		observeUnderlying(oe);
	}

	/**
	 * shortcut to issue observation request again
	 */
	@Override
	public void onAllReady() {
		observeUnderlying(getOrderEntry());
	}

	/**
	 * Once the underlying contract is completed, we need to try revive tps.
	 *
	 */
	public void onUpdate(final UpdateSource updateSource) {
		final MarketData marketData = (MarketData) updateSource;
		final ContractDetails oe = getOrderEntry();
		if (oe == null || oe.getMarketData() != marketData) {
			marketData.unobserve(this);
			return;
		}

		// Updates from other market data unobserve themselves.
		if (oe.getMarketData().getMarketPrice() != Double.MAX_VALUE) {
			cancelRevive(oe);
		}
	}

	public void observeUnderlying(final ContractDetails oe) {
		assert (oe.getConid() == conId);

		MarketData marketData = oe.getMarketData();
		if (marketData.getMarketPrice() != Double.MAX_VALUE) {
			cancelRevive(oe);
		} else {
			if (!marketData.isObservedBy(this)) {
				marketData.observe(this, 4);
			}
		}
	}

	public void cancelRevive(final ContractDetails oe) {
		assert (oe.getConid() == conId);
		revive();
		unregister();
	}

	public void unregister() {
		final ContractDetails oe = getOrderEntry();
		if (oe != null) {
			oe.getMarketData().unobserve(this);
		}
		// The entry stays with a null value instead of being removed, so processPriceScan still
		// sees the conId as watched and starts no new reviver for it.
		TpsManager.reviveWatchersOf(this.outer).put(new Integer(conId), null);
	}

	private void revive() {

		final ContractDetails oe = getOrderEntry();
		final double marketPrice = oe.getMarketData().getMarketPrice();
		assert (oe != null && marketPrice != Double.MAX_VALUE);
		// Only stocks, indexes and futures get a synthetic TPS; any other type is deactivated,
		// which hands waiting listeners an empty TPS if its request is still pending.
		if (oe.isStock() || oe.isIndex() || DescriptionFormatter.FUTURE.equals(oe.getSecType())) {
			TpsManager.reviveTpsOf(this.outer, oe);
		} else {
			Logger2.info("Can not revive TPS " + conId);
			TpsManager.deactivateOf(this.outer, conId);
		}
	}

}
