package nia;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.price.BidAskTick;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.env.ContractStoreListener;
import com.ib.nia.env.MessageDispatcher;
import com.ib.nia.omed.ModelNavEnv;
import com.ib.nia.refstore.ChannelMapping;

import feature.dividends.DividendCallback;
import feature.dividends.DividendSpec;
import feature.dividends.DividendUpdate;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import elrelin.SecurityDefinition;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.InterestListener;
import jclient.PriceTickEvent;
import jclient.PriceType;
import jclient.TickUpdate;

import jfix.Symbol;

import portfolio2.IaContext;

/**
 * Feeds the analytics engine from the session: the contracts of each security definition, the
 * market data of those contracts (through PriceTickHandler), the dividends (DIV) and interest
 * rates (RATE) the server sends, each a type 2 message with 269 DIV and 55 the symbol, or 269 RATE
 * and 15 the currency, and in 270 the entries amount@yyyymmdd (rate in percent), comma separated.
 * The engine's resource queries come back here and go to the session as requests.
 */
public class MarketCoordinator implements ContractStoreListener {

	private final ClientSession session;
	private final MessageDispatcher dispatcher;
	private final PriceTickHandler priceHandler = new PriceTickHandler(this);
	private final Set<ConId> awaitingFirstPrice = ConcurrentHashMap.newKeySet();
	private final Map<Integer, Object> dividendRelays = new ConcurrentHashMap<Integer, Object>();
	private final Map<Integer, DividendUpdate> dividendUpdates = new ConcurrentHashMap<Integer, DividendUpdate>();
	/** The contracts of the security definitions, by id. */
	private final Map<ConId, Contract> contracts = new ConcurrentHashMap<ConId, Contract>();
	/** The session's contracts whose prices gave their id. */
	private final Map<ConId, ContractDetails> streamed = new ConcurrentHashMap<ConId, ContractDetails>();
	/** The contracts whose market data is listened to. */
	private final Set<ConId> priced = ConcurrentHashMap.newKeySet();
	private final Map<String, DividendUpdate> dividends = new ConcurrentHashMap<String, DividendUpdate>();
	private final Map<String, List<DividendCallback>> dividendRequests = new ConcurrentHashMap<String, List<DividendCallback>>();
	private final Map<Currency, List<InterestListener>> interestListeners = new ConcurrentHashMap<Currency, List<InterestListener>>();
	private final Map<Currency, String> rates = new ConcurrentHashMap<Currency, String>();
	private final RefreshListener refresh = new RefreshListener(this);

	public MarketCoordinator(ClientSession session, String dbDir) {
		this.session = session;
		this.dispatcher = new MessageDispatcher(dbDir);
		ModelNavEnv.getInstance().registerOptionSource(this::optionsOf);
	}

	/** The options of the underlying that the security definitions gave. */
	java.util.Collection<ConId> optionsOf(ConId underlying) {
		List<ConId> options = new java.util.ArrayList<ConId>();
		for (Contract c : contracts.values()) {
			if (c.hasUnderlying() && c.getRootContract().getConId().equals(underlying)) {
				options.add(c.getConId());
			}
		}
		return options;
	}

	/** Gives the engine the contracts of a security definition; their prices follow. */
	public void onSecurityDefinition(SecurityDefinition definition) {
		Contract underlying = null;
		for (Object o : definition.getContracts()) {
			elrelin.Contract c = (elrelin.Contract) o;
			if (!"OPT".equals(String.valueOf(c.getSecType()))) {
				underlying = addContract(new Underlying(c));
			}
		}
		for (Object o : definition.getContracts()) {
			elrelin.Contract c = (elrelin.Contract) o;
			if ("OPT".equals(String.valueOf(c.getSecType())) && underlying != null) {
				try {
					addContract(new Option(c, underlying));
				} catch (ParseException e) {
					JoltLog.warn(this, new Object[] { "bad expiry", c });
				}
			}
		}
	}

	/**
	 * Gives the engine a contract it has not had; an option whose prices don't stream gets its
	 * price from its price scan (PriceScanListener), once the scan's chain is there.
	 */
	Contract addContract(Contract contract) {
		if (contract == null) {
			return null;
		}
		Contract known = contracts.putIfAbsent(contract.getConId(), contract);
		if (known != null) {
			return known;
		}
		dispatcher.sendContract(contract);
		listen(contract.getConId());
		if (contract.getAssetType() == Contract.AssetType.OPT && !streamed.containsKey(contract.getConId())) {
			IaContext.getInstance().getTpsChainFactory().subscribe(contract.getConId().getValue(), new PriceScanListener(this, contract.getConId()));
		}
		return contract;
	}

	/**
	 * Takes a message of the server before the contract manager does: a dividend or a rate goes
	 * to its listeners (and no further); a price of a contract the engine knows gets its market
	 * data listened to.
	 */
	public boolean onMessage(String message) {
		Map<String, String> fields = new java.util.HashMap<String, String>();
		for (String field : message.split("\001")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				fields.put(field.substring(0, eq), field.substring(eq + 1));
			}
		}
		String type = fields.get("269");
		if ("DIV".equals(type) && fields.get("55") != null) {
			onDividends(new DividendSpec(fields.get("55"), fields.get("270")));
			return true;
		}
		if ("RATE".equals(type) && fields.get("15") != null) {
			Currency currency = Currency.fromCode(fields.get("15"));
			rates.put(currency, fields.get("270"));
			for (InterestListener listener : listeners(currency)) {
				listener.onInterestReceived(fields.get("270"), session);
			}
			return true;
		}
		if (fields.get("6008") != null && fields.get("55") != null) {
			ConId conId = new ConId(Integer.parseInt(fields.get("6008")));
			streamed.put(conId, session.getContractManager().getContract(fields.get("55"), fields.get("207"), conId.getValue()));
			if (contracts.containsKey(conId)) {
				listen(conId);
			}
		}
		return false;
	}

	/** Listens to the market data of a contract the engine knows; the prices it has already go first. */
	private void listen(ConId conId) {
		final ContractDetails details = streamed.get(conId);
		if (details == null || !priced.add(conId)) {
			return;
		}
		awaitingFirstPrice.add(conId);
		details.getMarketData().addListener(tick -> priceHandler.onPriceChanged(new PriceTickEvent(details, tick)), 10);
		if (details.getMarketData().hasBid() || details.getMarketData().hasAsk()) {
			priceHandler.onPriceChanged(new PriceTickEvent(details, new TickUpdate(PriceType.BID, details.getMarketData().getBid(), false)));
		}
	}

	private synchronized void onDividends(DividendSpec spec) {
		DividendUpdate update = dividends.get(spec.getSymbol());
		if (update != null) {
			update.setSpec(spec);
			return;
		}
		update = new DividendUpdate(spec);
		dividends.put(spec.getSymbol(), update);
		List<DividendCallback> waiting = dividendRequests.remove(spec.getSymbol());
		if (waiting != null) {
			for (DividendCallback callback : waiting) {
				callback.onDividend(update);
			}
		}
	}

	private List<InterestListener> listeners(Currency currency) {
		return interestListeners.computeIfAbsent(currency, c -> new CopyOnWriteArrayList<InterestListener>());
	}

	private ContractDetails details(ConId conId) {
		return streamed.get(conId);
	}

	/**
	 * The engine misses a contract: one it lost comes back from the session's details of it
	 * (RefreshListener, now or when its definition comes), else the session asks the server for
	 * the contracts of its symbol.
	 */
	public void clearContract(ConId conId) {
		Contract known = contracts.get(conId);
		if (known != null) {
			dispatcher.sendContract(known);
			return;
		}
		IaContext.getInstance().getDependencyN().subscribe(conId.getValue(), refresh);
		if (contracts.containsKey(conId)) {
			return;
		}
		ContractDetails details = details(conId);
		if (details == null) {
			JoltLog.info(this, new Object[] { "no symbol known for", conId });
			return;
		}
		Symbol request = new Symbol();
		request.setSymbol(details.getSymbol());
		session.requestContractDetails(request, (definition, client, order) -> { });
	}

	public void storeInterest(Currency currency, ChannelMapping ref) {
		InterestReceiver receiver = new InterestReceiver(this, currency, ref);
		listeners(currency).add(receiver);
		String rate = rates.get(currency);
		if (rate != null) {
			receiver.onInterestReceived(rate, session);
		}
	}

	public void storeContract(ConId conId, ChannelMapping ref) {
		clearContract(conId);
	}

	public void removeContract(ConId conId) {
		contracts.remove(conId);
	}

	/**
	 * The engine asks for a contract's price: the quote the session has goes again; an option
	 * whose prices don't stream gets its price scan's price again, as the request cleared it.
	 */
	public void putContract(ConId conId, ChannelMapping ref) {
		ContractDetails details = streamed.get(conId);
		if (details == null) {
			Contract contract = contracts.get(conId);
			if (contract != null && contract.getAssetType() == Contract.AssetType.OPT) {
				new PriceScanListener(this, conId).onEvent(this, null);
				return;
			}
			JoltLog.info(this, new Object[] { "no price for", conId, ref });
			return;
		}
		double bid = details.getMarketData().getBid(), ask = details.getMarketData().getAsk();
		updateBidAsk(this, conId, details.getSymbol(), isValidPrice(this, bid) ? bid : Double.NaN, isValidPrice(this, ask) ? ask : Double.NaN, currentTime(this));
	}

	public void updateContract(ConId conId, ChannelMapping ref) {
		putContract(conId, ref);
	}

	public void dropContract(ConId conId) {
		contracts.remove(conId);
	}

	/** The engine asks for a contract's dividends: a DividendListener gets the symbol's dividends, now or when they come. */
	public synchronized void storeDividend(ConId conId, ChannelMapping ref) {
		Contract contract = contracts.get(conId);
		ContractDetails details = details(conId);
		if (contract == null || details == null) {
			JoltLog.info(this, new Object[] { "no dividends for", conId });
			return;
		}
		DividendListener listener = new DividendListener(this, details, conId.getValue(), conId);
		DividendUpdate update = dividends.get(contract.getSymbol());
		if (update != null) {
			listener.onDividend(update);
		} else {
			dividendRequests.computeIfAbsent(contract.getSymbol(), s -> new CopyOnWriteArrayList<DividendCallback>()).add(listener);
		}
	}

	/** The curve of the currency from the server's rate entries; null when they don't read. */
	RateCurve findRateCurve(Currency currency, String interb) {
		try {
			return RateCurve.parse(currency + "," + interb);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Hands a rate curve to the engine. */
	void addRateCurve(RateCurve curve, ChannelMapping ref) {
		dispatcher.sendInterest(curve, ref);
	}

	/**
	 * The engine's contract of the session's details: the one a definition gave, else one made of
	 * the details; null for an option whose details name no underlying.
	 */
	static Contract toContract(MarketCoordinator owner, ContractDetails details) {
		Contract known = owner.contracts.get(new ConId(details.getConid()));
		if (known != null) {
			return known;
		}
		String type = details.getFormatter().getFixName();
		if (!"OPT".equals(type)) {
			return new Underlying(details.getConid(), details.getSymbol(), type, details.getCurrency());
		}
		Contract underlying = details.getUnderlying() == null ? null : owner.addContract(toContract(owner, details.getUnderlying()));
		try {
			return underlying == null ? null : new Option(details.getConid(), details.getSymbol(), type, details.getCurrency(),
					details.getLastTradeDate(), details.getStrike(), details.getRight(), underlying);
		} catch (ParseException e) {
			JoltLog.warn(owner, new Object[] { "bad expiry", details });
			return null;
		}
	}

	/**
	 * The price of an option whose prices don't stream, from its scan: the scan's price where the
	 * underlying is now (its base).
	 */
	static void applyPriceScan(MarketCoordinator owner, var.TpsRecord tps, ConId conId) {
		double base = ((var.TheoreticalPriceSet) tps).getBasePrice();
		Contract contract = owner.contracts.get(conId);
		if (isValidPrice(owner, base) && contract != null && !owner.streamed.containsKey(conId)) {
			updateBidAsk(owner, conId, contract.getSymbol(), base, base, currentTime(owner));
		}
	}

	/** The scan has been applied: logged. */
	static void publishPriceScan(MarketCoordinator owner, var.TpsRecord tps) {
		JoltLog.info(owner, new Object[] { "pricescan", ((var.TheoreticalPriceSet) tps).getConId(), ((var.TheoreticalPriceSet) tps).getBasePrice() });
	}

	static MarketCoordinator getStore(MarketCoordinator owner) {
		return owner;
	}

	static long currentTime(MarketCoordinator owner) {
		return NiaBaseTime.getInstance().getCurrentTime();
	}

	static Set<ConId> getAwaitingFirstPrice(MarketCoordinator owner) {
		return owner.awaitingFirstPrice;
	}

	static Map<Integer, Object> getDividendRelays(MarketCoordinator owner) {
		return owner.dividendRelays;
	}

	static Map<Integer, DividendUpdate> getDividendUpdates(MarketCoordinator owner) {
		return owner.dividendUpdates;
	}

	/** The stream sends Double.MAX_VALUE for no price. */
	static boolean isValidPrice(MarketCoordinator owner, double price) {
		return !Double.isNaN(price) && price > 0 && price != Double.MAX_VALUE;
	}

	/** The engine prices from quotes; a last price is only logged. */
	static void updateLast(MarketCoordinator owner, ConId conId, String symbol, double last, long time) {
		JoltLog.debug(owner, new Object[] { "last", symbol, conId, last });
	}

	/** The engine prices from quotes; a close is only logged. */
	static void updateClose(MarketCoordinator owner, ConId conId, String symbol, double close, long time) {
		JoltLog.debug(owner, new Object[] { "close", symbol, conId, close });
	}

	static void updateBidAsk(MarketCoordinator owner, ConId conId, String symbol, double bid, double ask, long time) {
		owner.dispatcher.sendPrice(new BidAskTick(conId, (float) bid, (float) ask), ChannelMapping.DEFAULT);
	}

	/** Hands the contract's dividends to the engine. */
	static void applyDividends(MarketCoordinator owner, DividendSpec spec, ContractDetails details, ChannelMapping ref) {
		try {
			owner.dispatcher.sendDividend(DividendSchedule.parse(details.getConid() + ",false," + spec.getPayments()), ref);
		} catch (ParseException e) {
			JoltLog.warn(owner, new Object[] { "bad dividends", spec.getPayments() });
		}
	}

	/** Stops feeding the engine. */
	public void close() {
		dispatcher.close();
	}

	/** A contract of a security definition that has no underlying. */
	static class Underlying implements Contract {
		final ConId id;
		final String symbol;
		final AssetType type;
		final Currency currency;

		Underlying(elrelin.Contract c) {
			this(c.getConid(), c.getSymbol(), String.valueOf(c.getSecType()), c.getCurrency());
		}

		Underlying(int conid, String symbol, String secType, String currency) {
			id = new ConId(conid);
			this.symbol = symbol;
			type = "IND".equals(secType) ? AssetType.IND : "FUT".equals(secType) ? AssetType.FUT : AssetType.STK;
			this.currency = Currency.fromCode(currency != null ? currency : "USD");
		}

		public AssetType getAssetType() { return type; }
		public ConId getConId() { return id; }
		public Currency getCurrency() { return currency; }
		public String getSymbol() { return symbol; }
		public boolean hasUnderlying() { return false; }
		public Contract getRootContract() { return this; }
		@Override public boolean equals(Object o) { return o instanceof Contract && ((Contract) o).getConId().equals(id); }
		@Override public int hashCode() { return id.hashCode(); }
		@Override public String toString() { return symbol + " " + type + " " + id; }
	}

	/** An option of a security definition, on the definition's underlying; options on an index are European. */
	static class Option extends Underlying implements OptionContract {
		Contract underlying;
		final ExpiryDate expiry;
		final BigDecimal strike;
		final Right right;

		Option(elrelin.Contract c, Contract underlying) throws ParseException {
			this(c.getConid(), c.getSymbol(), String.valueOf(c.getSecType()), c.getCurrency(),
					c.getMaturityDate() != null ? c.getMaturityDate() : c.getMaturityMonthYear(), c.getStrike(), c.getRight(), underlying);
		}

		Option(int conid, String symbol, String secType, String currency, String maturity, double strike, char right, Contract underlying) throws ParseException {
			super(conid, symbol, secType, currency);
			this.underlying = underlying;
			this.expiry = new ExpiryDate(maturity);
			this.strike = BigDecimal.valueOf(strike);
			this.right = right == '1' || right == 'C' ? Right.CALL : Right.PUT;
		}

		@Override public AssetType getAssetType() { return AssetType.OPT; }
		@Override public boolean hasUnderlying() { return true; }
		@Override public Contract getRootContract() { return underlying.getRootContract(); }
		public Contract getUnderlying() { return underlying; }
		public void setUnderlying(Contract c) { underlying = c; }
		public ExpiryDate getExpiry() { return expiry; }
		public BigDecimal getStrike() { return strike; }
		public Right getRight() { return right; }
		public ExStyle getExStyle() { return underlying.getAssetType() == AssetType.IND ? ExStyle.EUROPEAN : ExStyle.AMERICAN; }
		@Override public String toString() { return symbol + " " + expiry + " " + strike + " " + right + " " + id; }
	}
}
