/*
 * Drives one parsed TPS from the server to activation. resolve looks up the contract, requests an
 * extended price scan once when the contract needs one, settles the underlying id, and waits until
 * the underlying has a market price, observing its market data if it has none. onUpdate calls
 * resolve again when the price arrives, and handleKnownResponse calls it after the extended scan.
 * Once no extended scan is pending, onAllReady activates the TPS through the manager and release
 * detaches the observer, the map entry and the timer.
 */
package var;

import portfolio2.IaContext;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.MarketData;
import jclient.UpdateObserver;
import jclient.UpdateSource;

import jutils.Logger2;

/**
 * this class is responsible to resolve all the dependency for the TPS; it releases itself once the TPS is activated or
 * given up
 */
class TpsResolver implements UpdateObserver {
	private TheoreticalPriceSet tps;
	/**
	 * Repeating task on the session timer, cancelled in release.
	 */
	ReadyTimerTask timer;
	private static final long intervalMs = 10000;// 10 secs
	final TpsManager outer;

	TpsResolver(final TpsManager outer, final TheoreticalPriceSet aTps) {
		this.outer = outer;
		this.tps = aTps;
		// -1 marks the underlying as unknown, so resolve derives it from the contract.
		this.tps.setUnderlyingId(-1);
		this.timer = new ReadyTimerTask(this, null);
		// The task first runs after one interval and then runs every interval.
		IaContext.getInstance().getSessionTimer().schedule(this.timer, intervalMs,
				intervalMs);
	}

	/**
	 * Looks up the contract of the TPS's own conId, not of its underlying id.
	 */
	public ContractDetails getUnderlyingOe() {
		return TpsManager.fetchOrderEntryOf(this.outer, this.tps.getConId());
	}

	public int getUnderlyingId() {
		return this.tps.getUnderlyingId();
	}

	public ContractDetails getUnderlyingOrder() {
		return TpsManager.fetchOrderEntryOf(this.outer, this.tps.getUnderlyingId());
	}

	/**
	 * after this method run, it either send new request, wait for the underlying or activate immediately
	 *
	 */
	public void resolve() {

		final int orderId = this.tps.getConId();

		ContractDetails ec = (ContractDetails) IaContext.getInstance().getDependencyN()
				.load(new Integer(orderId));

		// fall back to the contracts of the session
		if (ec == null) {
			ec = ClientSession.getInstance().getContractManager().getContract(orderId);
		}
		if (ec == null) {
			Logger2.warning("tps ec is missing " + orderId);
			return;
		}

		int undId;
		// The extended scan request is sent only once per TPS; its id maps back to the conId in
		// scanRequests, and the TPS waits in pendingTps until handleKnownResponse fills it.
		if (ec.needsExtendedScan()) {
			if (!this.tps.hasExtPscan()) {
				this.tps.setHasExtPscan(true);
				// only make request the first time
				final String reqMessage = "1 all conid_ext=" + orderId;
				final String reqId = IaContext.getInstance().getPc().sendRequest(reqMessage,
						this.outer, 21);
				TpsManager.scanRequestsOf(this.outer).put(reqId, new Integer(orderId));
				TpsManager.pendingTpsOf(this.outer).put(new Integer(orderId), this.tps);
			}
			undId = this.tps.getUnderlyingId();
		} else {
			undId = this.tps.getUnderlyingId();
		}

		if (undId == -1) {
			final ContractDetails underlyingEc = ec.getUnderlying();
			// A contract without an underlying becomes its own underlying.
			undId = underlyingEc == null ? orderId : underlyingEc.getConid();
			this.tps.setUnderlyingId(undId);
		}

		ContractDetails undOe = null;
		MarketData u = null;
		// A failing lookup is logged and treated like missing market data, so a later resolve
		// tries again.
		try {
			undOe = getUnderlyingOrder();
			u = undOe.getMarketData();
		} catch (final RuntimeException re) {
			final int conId = this.tps.getConId();
			final int underlyingId = this.tps.getUnderlyingId();
			Logger2.warning("EX: " + conId + " ON " + underlyingId);
			re.printStackTrace();
		}
		if (u == null) { // underlying contract not known yet, retry on a later resolve
			return;
		}
		final double undMktPrice = u.getMarketPrice();
		if (undMktPrice == Double.MAX_VALUE) { // underlying market price is not available yet
			if (!u.isObservedBy(this)) {// only observe the first time
				u.observe(this, 4);
				IaContext.getInstance().getSessionTimer().observe(undOe);
			}
			return;
		}

		// While an extended scan is still pending nothing happens here; handleKnownResponse calls
		// resolve again after removing the pending entry.
		if (checkReady(this)) {
			Logger2.info("TPSManager: TPS on (" + orderId + ") w/ und (" + undId + ")"
					+ " @" + undMktPrice + " ready on resolve.");
			onAllReady();
		}
	}

	private boolean isReady() {
		return !TpsManager.pendingTpsOf(this.outer).containsKey(new Integer(this.tps.getConId()));
	}

	/**
	 * Undoes what resolve set up: it stops observing the underlying, removes itself from the
	 * manager's resolvers and cancels the timer.
	 */
	public synchronized void release() {

		final ContractDetails undOe = getUnderlyingOrder();
		if (undOe != null) {
			undOe.getMarketData().unobserve(this);
		}

		TpsManager.resolversOf(this.outer).remove(new Integer(this.tps.getConId()));
		this.timer.cancel();
	}

	public void onUpdate(final UpdateSource updateSource) {

		// saftey check, if observation is broken, call unobserve
		final MarketData u = (MarketData) updateSource;
		final ContractDetails undOe = getUnderlyingOrder();
		// Updates from market data other than the current underlying's are unobserved and ignored.
		if (undOe == null || undOe.getMarketData() != u) {
			Logger2.info("TPSManager: " + this.tps.getConId() + " didn't observe "
					+ u.getContract().getConid() + ". Unobserve.");
			u.unobserve(this);
			return;
		}

		final double mktPrice = u.getMarketPrice();
		if (mktPrice == Double.MAX_VALUE) {
			return;
		}

		Logger2.info("TPSManager: " + this.tps.getConId() + " undMktPrc " + mktPrice
				+ " ready");
		resolve();
	}

	public void onAllReady() {
		final ContractDetails undOe = getUnderlyingOe();
		if (undOe == null) {// fatal, deactivate tps and release itself
			TpsManager.deactivateOf(this.outer, this.tps.getConId());
			release();
			return;
		}

		// The reference price comes from the TPS's own contract, looked up again after the null
		// check.
		TpsManager.activateOf(this.outer, this.tps, new Integer(this.tps.getConId()),
				getUnderlyingOe().getReferencePrice());
		release();

	}

	public void onFailure(final String reason) {
		Logger2.warning("Fail to resolve all dependancies to activate TPS for "
				+ this.tps.getConId() + ": " + reason);
		TpsManager.deactivateOf(this.outer, this.tps.getConId());
		release();
	}

	static TheoreticalPriceSet tpsOf(final TpsResolver resolver) {
		return resolver.tps;
	}

	static boolean checkReady(final TpsResolver resolver) {
		return resolver.isReady();
	}

}
