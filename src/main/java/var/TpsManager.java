/*
 * Keeps one shared set of theoretical price sets (TPS) per contract id, fetches them from the
 * server through PcClient price scan requests, and hands them to one-shot listeners. A request
 * starts in registerListener and is tracked in pendingReqIds. onPriceScanResponse sends each reply
 * either to processPriceScan, which parses TPSs and gives each one to a TpsResolver, or to
 * handleKnownResponse, which takes the extended scans the resolvers asked for. Resolvers, revivers
 * started for empty replies, and deactivate all end in activate, which stores the TPS, clears
 * pending state, may derive an underlying TPS and notifies listeners. TpsResolver and TpsReviver
 * reach the private maps through the static accessors at the end.
 */
package var;

import portfolio2.IaContext;
import portfolio2.PcClient;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.ResponseListener;

import jfix.DescriptionFormatter;

import jutils.Logger2;

public class TpsManager implements ResponseListener {
	/**
	 * Eager singleton; getInstance binds it to a session on first use, and again after reset
	 * clears dataSource.
	 */
	private static final TpsManager instance = new TpsManager();

	private ClientSession dataSource = null; // the data source with which all the contents of this manager are associated

	// theoretical price sets of the interested contracts, by conId
	private HashMap activeTps = new HashMap();

	// price scan requests sent to the server, by conId
	private HashMap pendingReqIds = new HashMap();

	// conIds of the pending extended price scan requests, by request id
	private HashMap scanRequests = new HashMap();

	// TPSs waiting for their extended price scan, by conId
	private HashMap pendingTps = new HashMap();

	// revivers of lost TPSs, by conId
	private HashMap reviveWatchers = new HashMap();

	// responsible for resolve the dependencies for incoming TPS
	private HashMap resolvers = new HashMap();

	// listeners registered for each conId
	private Map listeners = new HashMap();

	private TpsManager() {
		super();
	}

	/**
	 * True for option, future option and warrant types; activate uses it to skip deriving an
	 * underlying TPS when the underlying is itself one of these.
	 */
	public static boolean isEligibleType(final DescriptionFormatter type) {
		return type.equals(DescriptionFormatter.OPTION)
				|| type.equals(DescriptionFormatter.FUTURE_OPTION) || type.equals(DescriptionFormatter.WARRANT);
	}

	public static boolean isEligibleUnderlying(final DescriptionFormatter type) {
		return type.equals(DescriptionFormatter.STOCK) || type.equals(DescriptionFormatter.INDEX);
	}

	public static TpsManager getInstance() {
		// A null data source means first use or an earlier reset, so the process-wide session is
		// attached here.
		if (instance.dataSource == null) {
			instance.setDataSource(ClientSession.getInstance());
		}

		return instance;
	}

	public void setDataSource(final ClientSession session) {
		// Switching sessions drops cached TPSs, pending request ids and listeners because they
		// were tied to the previous session; passing the same session keeps everything.
		if (session != this.dataSource) {
			this.dataSource = session;

			this.activeTps.clear();
			this.pendingReqIds.clear();
			this.listeners.clear();
		}
	}

	public synchronized void removeListener(final TpsListener tpsListener) {
		// Walks every conId's list; iter.remove drops lists left empty without causing a
		// ConcurrentModificationException.
		for (final Iterator iter = this.listeners.values().iterator(); iter.hasNext();) {
			final ArrayList tpsListeners = (ArrayList) iter.next();
			tpsListeners.remove(tpsListener);
			if (tpsListeners.isEmpty()) {
				iter.remove();
			}
		}
	}

	public synchronized void removeListenerFor(final int conId, final TpsListener tpsListener) {
		final Integer conIdObj = new Integer(conId);
		ArrayList tpsListeners = (ArrayList) this.listeners.get(conIdObj);

		if (tpsListeners != null) {
			tpsListeners.remove(tpsListener);
		}
		// The conId entry goes once its list is empty, so listeners never keeps empty lists.
		if (tpsListeners != null && tpsListeners.isEmpty()) {
			this.listeners.remove(conIdObj);
		}
	}

	/**
	 * True while a price scan request for the contract has been sent and no TPS has been activated
	 * for it yet; activate removes the entry.
	 */
	public boolean hasPendingRequest(final int contractId) {
		return this.pendingReqIds.containsKey(new Integer(contractId));
	}

	public TheoreticalPriceSet getTps(final int conId) {
		final Integer conIdObj = new Integer(conId);
		return (TheoreticalPriceSet) this.activeTps.get(conIdObj);
	}

	/**
	 * Derives a TPS for the underlying of tps by turning every point (x, y) into (x, x), so the
	 * underlying's theoretical value equals its price at each scan point; for example, (95, 3.2)
	 * becomes (95, 95).
	 */
	private TheoreticalPriceSet makeUnderlyingTps(final TheoreticalPriceSet tps) {

		final int underlyingId = tps.getUnderlyingId();
		final ContractAction tpsVector = tps.getPoints();

		final TheoreticalPriceSet result = new TheoreticalPriceSet();
		final ContractAction undVector = result.getPoints();
		result.setConId(underlyingId);
		result.setUnderlyingId(underlyingId);

		for (int i = 0; i < tpsVector.size(); i++) {
			final Point2D point = (Point2D) tpsVector.get(i);
			undVector.addPoint(point.getX(), point.getX());
		}

		// check if any TPS being watched for this underlying, remove the
		// watching
		final Integer idObj = new Integer(underlyingId);
		// Once a TPS exists for the underlying, any reviver waiting on its market data is
		// unregistered and its entry is dropped.
		if (this.reviveWatchers.containsKey(idObj)) {
			final TpsReviver reviver = (TpsReviver) this.reviveWatchers.get(idObj);
			if (reviver != null) {
				reviver.unregister();
			}
			this.reviveWatchers.remove(idObj);
		}

		final ContractDetails ec = fetchOrderEntry(underlyingId);
		// The derived TPS is activated and cached only when contract details are known; otherwise
		// it is built and returned but not stored.
		if (ec != null) {
			Logger2.info("makeUnderlyingTPS for " + ec.getSymbol() + "(" + underlyingId + ") @ "
					+ result.getBasePrice() + " based on TPS of " + tps.getConId());

			activate(result, idObj, ec.getReferencePrice());
		}

		else {
			Logger2.info("makeUnderlyingTPS for " + underlyingId + " @ " + result.getBasePrice()
					+ " based on TPS of " + tps.getConId());
		}
		return result;
	}

	public void addListener(final int conId, final TpsListener listener) {
		registerListener(new Integer(conId), listener);
	}

	private synchronized void registerListener(final Integer conIdObj, final TpsListener listener) {
		// At most one request is sent per conId while one is pending. Its id is later matched
		// against incoming responses, which wait for this to return (the answer may come before
		// sendRequest returns). With no PcClient nothing is sent and the listener is not
		// added.
		if (!this.pendingReqIds.containsKey(conIdObj)) {

			final String reqMessage = "1 all conid=" + conIdObj;
			final PcClient pc = IaContext.getInstance().getPc();
			if (pc == null) {
				return;
			}

			final String reqId = pc.sendRequest(reqMessage, this, 21);
			this.pendingReqIds.put(conIdObj, reqId);
		}

		// if there is a listsner, put in the listener list
		if (listener != null) {
			ArrayList listeners = (ArrayList) this.listeners.get(conIdObj);
			if (listeners == null) {
				listeners = new ArrayList();
				this.listeners.put(conIdObj, listeners);
			}

			// A repeated registration of the same listener for a conId is ignored, so the listener
			// is called once per activation.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Handles the reply to an extended price scan that TpsResolver.resolve requested. The
	 * scanRequests entry is consumed first, and if no TPS is still waiting for that conId the
	 * reply is dropped.
	 */
	private void handleKnownResponse(final String reqId, final String orderArgs,
			final ClientSession session) {

		final Integer conId = (Integer) this.scanRequests.get(reqId);
		this.scanRequests.remove(reqId);

		final TheoreticalPriceSet tps = (TheoreticalPriceSet) this.pendingTps
				.get(conId);

		if (tps == null) {
			return;
		} else {
			final Contract order = new Contract(orderArgs);
			// parseInto fills the waiting TPS from the reply; its result only sets the
			// extended-scan flag, and the TPS goes on in either case.
			if (order.parseInto(orderArgs, tps)) {
				tps.setExtPscanOk(true);
			} else {
				tps.setExtPscanOk(false);
			}
		}

		// Drop the entry from TPS pending table
		this.pendingTps.remove(conId);

		// Check for pending TPS processing

		final TpsResolver resolver = (TpsResolver) this.resolvers.get(conId);

		// Removing the pendingTps entry above is what lets the resolver's readiness check pass, so
		// this resolve call can go on to activate the TPS.
		if (resolver == null) {
			return;
		}
		resolver.resolve();
	}

	@SuppressWarnings("unchecked")
	private void processPriceScan(final String reqId, final String message,
			final ClientSession session) {
		// first, break it apart
		try {
			// Replies shorter than four characters count as empty. The conId is found by a reverse
			// lookup of reqId in pendingReqIds, and a TpsReviver is started unless one is already
			// recorded for it; the pending request entry is kept.
			if (message == null || message.length() < 4) {
				// null response.
				Object badKey = null;
				for (final Iterator iter = this.pendingReqIds.entrySet().iterator(); iter
						.hasNext();) {
					final Map.Entry entry = (Map.Entry) iter.next();
					if (reqId.equals(entry.getValue())) {
						badKey = entry.getKey();
						break;
					}
				}

				Logger2.info("Null response to price scan query: " + "reqid=" + reqId
						+ ", conid=" + badKey);

				if (badKey != null && !this.reviveWatchers.containsKey(badKey)) {
					final TpsReviver reviver = new TpsReviver(this, (Integer) badKey);
					this.reviveWatchers.put(badKey, reviver);
					reviver.startRevive();
				}

				return;
			}

			final TheoreticalPriceSetParser tps = new TheoreticalPriceSetParser(null);

			final Vector list = new Vector();
			tps.parseText(message, list);

			// Each parsed TPS gets its own resolver, stored by conId so handleKnownResponse can
			// call it again; a new resolver replaces any earlier one for the same conId in the
			// map.
			for (int tpsIndex = 0; tpsIndex < list.size(); tpsIndex++) {

				final TheoreticalPriceSet entry = (TheoreticalPriceSet) list
						.elementAt(tpsIndex);

				Logger2.info("Start resolving tps " + entry.getConId());

				final TpsResolver resolver = new TpsResolver(this, entry);
				final Integer conId = new Integer(entry.getConId());

				this.resolvers.put(conId, resolver);

				try {
					resolver.resolve();
				} catch (final RuntimeException ex) {
					ex.printStackTrace();
					resolver.resolve();
				}
			}
		} catch (final Throwable e) {
			// Any failure while handling the reply gives up on every contract that was waiting on
			// this request id.
			Logger2.error("Exception caught in TPSManager::process ", e);
			deactivateByRequest(reqId);
		}
	}

	/**
	 * dispatches the response either as an extended price scan or as a price scan of a pending request
	 *
	 * @param reqId
	 * @param message
	 */
	public synchronized void onPriceScanResponse(final String reqId, final String message,
			final ClientSession session) {

		// Check if the request ID exists in scan requests table.
		if (this.scanRequests.containsKey(reqId)) {
			// Extended scan ids in scanRequests are checked before regular ids, which
			// containsValue finds by a linear scan over pendingReqIds.
			this.handleKnownResponse(reqId, message, session);
		} else if (this.pendingReqIds.containsValue(reqId)) {
			this.processPriceScan(reqId, message, session);
		} else {
			Logger2.warning("Get Unexpected TPS");
		}
	}

	/*
	 * Reset the instance, set DS to null and clear everything
	 */
	public void reset() {
		// clean all the revive watchers
		for (final Iterator iter = new ArrayList(this.reviveWatchers.values())
				.iterator(); iter.hasNext();) {
			final TpsReviver reviver = (TpsReviver) iter.next();
			if (reviver != null) {
				reviver.unregister();
			}
		}

		this.reviveWatchers.clear();

		// clean all the pending resolvers
		for (final Iterator iter = new ArrayList(this.resolvers.values()).iterator(); iter
				.hasNext();) {
			final TpsResolver resolver = (TpsResolver) iter.next();
			// release removes this resolver from resolvers, which is why the loop walks a copy of
			// the values.
			resolver.release();
		}

		this.resolvers.clear();

		this.listeners.clear();
		this.pendingReqIds.clear();
		this.activeTps.clear();
		// With dataSource cleared, the next getInstance attaches the current ClientSession again.
		this.dataSource = null;

	}

	private ContractDetails fetchOrderEntry(final int orderId) {
		// Needs a data source; after reset it stays null until getInstance runs again.
		return this.dataSource.getContractManager().getContract(orderId);
	}

	/**
	 * Builds a synthetic TPS for a contract from its current market price, with the contract as
	 * its own underlying. Eleven points span ±30% for stocks and ±20% otherwise. setSize / 2 is
	 * the integer 5, so for a stock at 100 the step is 100 * 0.30 / 5 = 6 and the prices run 70,
	 * 76, ..., 130, each mapped to itself.
	 */
	private TheoreticalPriceSet reviveTps(final ContractDetails oe) {

		final TheoreticalPriceSet result = new TheoreticalPriceSet();
		result.setConId(oe.getConid());
		result.setUnderlyingId(oe.getConid());

		final int setSize = 11;

		final double discount = oe.isStock() ? 0.30 : 0.20;
		final double marketPrice = oe.getMarketData().getMarketPrice();
		final double step = marketPrice * discount / (setSize / 2);

		final ContractAction vector = result.getPoints();

		for (int i = 0; i < setSize; i++) {
			final double price = marketPrice + (i - setSize / 2) * step;
			vector.addPoint(price, price);
		}

		Logger2.info("Revive TPS for " + oe.getSymbol() + "(" + oe.getConid() + ") @" + marketPrice);
		// activate the made-up tps
		final Integer idObj = new Integer(oe.getConid());
		activate(result, idObj, oe.getReferencePrice());

		return result;
	}

	private void deactivateByRequest(final String reqId) { // deactivate the tps
		// of all contracts
		// on given request

		boolean match = false;
		final ArrayList deactivees = new ArrayList();
		for (final Iterator iter = this.pendingReqIds.entrySet().iterator(); iter
				.hasNext();) {
			final Map.Entry entry = (Map.Entry) iter.next();
			match = reqId.equals(entry.getValue());
			if (match) {
				deactivees.add(entry.getKey());
			}
		}
		// The conIds are collected first because deactivate reaches activate, which removes
		// entries from pendingReqIds and would break the iteration above.
		for (int i = 0; i < deactivees.size(); i++) {
			deactivate(((Integer) deactivees.get(i)).intValue());
		}
	}

	private synchronized void deactivate(final int conId) { // deactivate the tps
		// going to give up
		// on given contract

		final Integer idObj = new Integer(conId);
		// A contract with no request outstanding is left alone, so an already activated TPS is not
		// overwritten by an empty one.
		if (!this.pendingReqIds.containsKey(idObj)) {
			return;
		}

		Logger2.info("Deactivate TPS on " + conId);
		// Activating an empty TPS with reference price 1.0 clears the pending entries and still
		// gives waiting listeners a callback.
		activate(TheoreticalPriceSet.createEmpty(conId), idObj, 1.0);
	}

	/**
	 * Every TPS ends up here. It marks the TPS active, caches it under idObj in place of any
	 * earlier one, clears the pending request and pending extended-scan entries, and notifies
	 * listeners.
	 */
	private synchronized void activate(TheoreticalPriceSet tps, final Integer idObj,
			final double referencePrice) {

		if (tps.isComplete()) {
			// hasPendingFor is true when no extended scan is waiting, so the notice is logged only
			// for a complete TPS whose conId is still in pendingTps.
			if (!hasPendingFor(tps)) {
				Logger2.notice(idObj.toString() + " tps  is not ready, but activated");
			}
		}
		tps.markActive();
		tps.setReferencePrice(referencePrice);

		this.activeTps.put(idObj, tps);

		this.pendingReqIds.remove(idObj);
		this.pendingTps.remove(idObj);

		if (!tps.isEmpty()) {

			if (tps.hasUnderlying()) {
				// try to make underlying tps based on current tps
				final ContractDetails details = fetchOrderEntry(idObj.intValue());
				// An underlying TPS is derived only when the contract is known and its underlying
				// is not itself an option, future option or warrant.
				if (details != null && !isEligibleType(details.getUnderlying()
						.getSecType())) {
					final int underlyingId = tps.getUnderlyingId();
					final TheoreticalPriceSet underlyingTps = getTps(underlyingId);
					boolean shouldAdd = true;

					// Deriving is skipped only when a non-empty underlying TPS already has the
					// same min price, max price and price scan size; for example, an existing
					// 80..120 set with 9 points is not rebuilt from a new 80..120 set with 9
					// points.
					if (underlyingTps == null || underlyingTps.isEmpty()) {
						shouldAdd = true;
					} else if (underlyingTps.getMinPrice() == tps.getMinPrice()
							&& underlyingTps.getMaxPrice() == tps.getMaxPrice()
							&& underlyingTps.getPriceScan().size() == tps
							.getPriceScan().size()) {
						shouldAdd = false;
					} else {
						shouldAdd = true;
					}

					if (shouldAdd) {
						// A failure here is logged and does not stop this TPS from being activated
						// and announced.
						try {
							makeUnderlyingTps(tps);
						} catch (final Throwable e) {
							Logger2.error("Fail to make undTPS(" + underlyingId
									+ ") based on TPS(" + idObj + ")", e);
						}
					}
				}
			}
		}

		// judge if the tps working.
		tps.updateStatus();

		notifyListeners(idObj, tps);
	}

	/**
	 * Listeners are one-shot: the list is removed before any call, so each listener must register
	 * again to hear about later activations. A throwing listener is logged and the rest are still
	 * called.
	 */
	private void notifyListeners(final Integer idObj, final TheoreticalPriceSet tps) {
		if (!this.listeners.containsKey(idObj)) {
			return;
		}

		final ArrayList cbs = (ArrayList) this.listeners.get(idObj);
		this.listeners.remove(idObj);

		for (int i = 0; i < cbs.size(); i++) {
			try {
				((TpsListener) cbs.get(i)).onTps(tps);
			} catch (final Throwable e) {
				Logger2.exception(e);
			}
		}

	}

	/**
	 * Returns true when no TPS for this conId is waiting for its extended price scan.
	 */
	private boolean hasPendingFor(final TheoreticalPriceSet tps) {
		final int conId = tps.getConId();
		return !this.pendingTps.containsKey(new Integer(conId));
	}

	// access for TpsReviver and TpsResolver

	static ClientSession dataSourceOf(final TpsManager manager) {
		return manager.dataSource;
	}

	static ContractDetails fetchOrderEntryOf(final TpsManager manager, final int conId) {
		return manager.fetchOrderEntry(conId);
	}

	/**
	 * Returns the live map, not a copy; TpsReviver writes into it directly.
	 */
	static HashMap reviveWatchersOf(final TpsManager manager) {
		return manager.reviveWatchers;
	}

	static TheoreticalPriceSet reviveTpsOf(final TpsManager manager, final ContractDetails oe) {
		return manager.reviveTps(oe);
	}

	static void deactivateOf(final TpsManager manager, final int conId) {
		manager.deactivate(conId);
	}

	static HashMap scanRequestsOf(final TpsManager manager) {
		return manager.scanRequests;
	}

	static HashMap pendingTpsOf(final TpsManager manager) {
		return manager.pendingTps;
	}

	static HashMap resolversOf(final TpsManager manager) {
		return manager.resolvers;
	}

	static void activateOf(final TpsManager manager, final TheoreticalPriceSet tps,
			final Integer idObj, final double referencePrice) {
		manager.activate(tps, idObj, referencePrice);
	}
}
