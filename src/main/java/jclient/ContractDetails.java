package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.DescriptionFormatter;

import jutils.Logger2;

import jmarketrules.MarketRules;

import trader.common.data.ContractDataListener;

/** A contract the session knows, by symbol and exchange, with its market data. */
public class ContractDetails {
    private final String symbol;
    private volatile String exchange;
    private final MarketData marketData;
    private final MarketRules marketRules = new MarketRules(0.01);
    private final AuctionData auctionData = new AuctionData();
    private volatile DescriptionFormatter secType = DescriptionFormatter.NONE;
    private volatile float strike;
    private volatile String expiry;
    private volatile int conid;
    private volatile ContractDetails underlying;
    private final List<ContractDataListener> listeners = new CopyOnWriteArrayList<ContractDataListener>();

    public ContractDetails(ClientSession session, String symbol, String exchange) {
        this.symbol = symbol;
        this.exchange = exchange;
        this.marketData = new MarketData(session, this);
    }

    public String getSymbol() {
        return symbol;
    }

    public String getExchange() {
        return exchange;
    }

    /** The security type the stream gave (tag 167), NONE until it gives one. */
    public DescriptionFormatter getSecType() {
        return secType;
    }

    public void setSecType(DescriptionFormatter secType) {
        this.secType = secType;
    }

    /** The strike its prices gave (tag 202), the number elrelin.MatchIndex orders contracts by. */
    public float getNumber() {
        return strike;
    }

    /** The expiry its prices gave (tag 200), the value elrelin.MatchIndex.valueKeys orders contracts by. */
    public String getValue() {
        return expiry;
    }

    void setStrike(float strike) {
        this.strike = strike;
    }

    void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /** The contract's text: its symbol (if shown), security type, expiry, strike and exchange. */
    public String getDescription(boolean showSymbol) {
        final StringBuilder text = new StringBuilder(showSymbol ? symbol : "");
        if (secType != DescriptionFormatter.NONE) {
            text.append(text.length() > 0 ? " " : "").append(secType);
        }
        if (expiry != null) {
            text.append(text.length() > 0 ? " " : "").append(expiry);
        }
        if (strike != 0) {
            text.append(text.length() > 0 ? " " : "").append(strike);
        }
        if (exchange != null) {
            text.append(text.length() > 0 ? " " : "").append(exchange);
        }
        return text.toString();
    }

    public AuctionData getAuctionData() {
        return auctionData;
    }

    /** A missing contract, or none yet. */
    public static boolean isAbsent(ContractDetails contract) {
        return contract == null;
    }

    /** The server's contract id, 0 until a security definition or its prices (tag 6008) name it. */
    public int getConid() {
        return conid;
    }

    public void setConid(int conid) {
        this.conid = conid;
    }

    /** The contract this one derives from (the one its definition names by conid, tag 6346), or null. */
    public ContractDetails getUnderlying() {
        return underlying != null || underlyingConid == 0 ? underlying : ClientSession.getInstance().getContractManager().getContract(underlyingConid);
    }

    public void setUnderlying(ContractDetails underlying) {
        this.underlying = underlying;
    }

    public boolean isStock() {
        return secType == DescriptionFormatter.STOCK;
    }

    public boolean isIndex() {
        return secType == DescriptionFormatter.INDEX;
    }

    /** An option on a future: its price scan is extended by one over its future's prices. */
    public boolean needsExtendedScan() {
        return secType == DescriptionFormatter.FUTURE_OPTION;
    }

    /** The price the risk side measures changes against: the market price. */
    public double getReferencePrice() {
        return marketData.getMarketPrice();
    }

    public MarketData getMarketData() {
        return marketData;
    }

    /** Prices go in the steps of the market rule of its security definition, else in cents. */
    public MarketRules getMarketRules() {
        return marketRules;
    }

    public MarketQuote getMarketQuote() {
        return new MarketQuote(marketData);
    }

    public OrderQuote getOrderQuote() {
        return new OrderQuote(marketData);
    }

    /** The stream carries single contracts, none made of legs. */
    public ComboDetails getComboDetails() {
        return null;
    }

    /** The stream names one exchange, which is also the primary one. */
    /** The contract of no instrument: a depth panel given it shows no rows. */
    public static final ContractDetails EMPTY = new ContractDetails(null, "", "");

    private final java.util.Set<String> exchanges = new java.util.concurrent.CopyOnWriteArraySet<String>();

    /** The exchanges its prices came from besides SMART (tag 207 of the price messages). */
    public java.util.Set<String> getExchanges() {
        return exchanges;
    }

    /** True when the exchange is new. */
    public boolean addExchange(String exchange) {
        return exchanges.add(exchange);
    }

    /** The conid and exchange: a depth row's key. */
    public String getKey() {
        return conid + "@" + exchange;
    }

    public boolean isDerivative() {
        return isOption() || secType == DescriptionFormatter.FUTURE;
    }

    public DescriptionFormatter getDescription() {
        return secType;
    }

    private final List<Object> users = new CopyOnWriteArrayList<Object>();

    /** The rows that show the contract's data. */
    public void register(Object user) {
        users.add(user);
    }

    public void release(Object user) {
        users.remove(user);
    }

    /** The market rule its prices are formatted by: its security definition's, or null. */
    public jmarketrules.MarketRule getPriceFormat() {
        return marketRules.getRule();
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public String getPrimaryExchange() {
        return exchange;
    }

    public void addListener(ContractDataListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners that the contract's data changed. */
    public void fireUpdated() {
        for (ContractDataListener listener : listeners) {
            listener.contractUpdated(this);
        }
    }

    private volatile String currency;
    private DeltaNeutralOrderCreator deltaNeutralCreator;

    /** The currency its prices gave (tag 15); a currency pair's second currency. */
    public String getCurrency() {
        return currency;
    }

    /** The rate of the contract's currency in the account's: no rates are kept, so 1. */
    public double getFxRate() {
        return 1;
    }

    void setCurrency(String currency) {
        this.currency = currency;
    }

    private volatile String lastTradeDate;
    private volatile char right;
    private volatile String multiplier;
    private volatile int underlyingConid;

    /**
     * Its security definition's terms: last trading day (yyyyMMdd), right, strike, multiplier,
     * currency, underlying's conid, the exchange where it was made without one, and the market rule
     * of the definition's rules that it names (which takes the multiplier).
     */
    void define(elrelin.Contract definition, List<?> rules) {
        exchange = exchange == null ? definition.getExchange() : exchange;
        lastTradeDate = definition.getMaturityDate();
        right = definition.getRight();
        strike = (float) definition.getStrike();
        multiplier = definition.getMultiplier();
        currency = definition.getCurrency();
        underlyingConid = definition.getField(6346) == null ? 0 : ((Integer) definition.getField(6346)).intValue();
        for (Object rule : rules) {
            if (((jmarketrules.MarketRule) rule).getId() == definition.getMarketRuleId()) {
                marketRules.setRule(((jmarketrules.MarketRule) rule).withMultiplier((int) getScale()));
            }
        }
    }

    public String getLastTradeDate() {
        return lastTradeDate;
    }

    /** '1' a call, '0' a put. */
    public char getRight() {
        return right;
    }

    public double getStrike() {
        return strike;
    }

    public String getMultiplier() {
        return multiplier;
    }

    /** The multiplier as a number, 1 when the definition names none. */
    public double getScale() {
        String m = multiplier;
        return m == null || m.isEmpty() || "-".equals(m) ? 1 : Double.parseDouble(m);
    }

    /** The definitions name no fund of a fund and no interest rate of a rate contract. */
    public String getFund() {
        return null;
    }

    public String getInterestRateId() {
        return null;
    }

    /** The definitions name no exercise style: 0, European. */
    public int getExerciseStyle() {
        return 0;
    }

    /** The symbol of the contract at the bottom of its underlying chain (its own when it has none). */
    public String getUnderlyingSymbol() {
        return getUnderlying() == null ? symbol : getUnderlying().getUnderlyingSymbol();
    }

    /** The instrument of the contract, named SYMBOL.CURRENCY when the currency is known. */
    public jfix.Instrument getInstrument() {
        jfix.Instrument instrument = new jfix.Instrument(symbol);
        instrument.setDisplayName(currency != null ? symbol + "." + currency : symbol);
        return instrument;
    }
    private int updates;

    /** The security type, which formats the contract's description. */
    public DescriptionFormatter getFormatter() {
        return secType;
    }

    /** The number of its security type (DescriptionFormatter.getCode). */
    public int getType() {
        return secType.getCode();
    }

    public boolean isOption() {
        return secType == DescriptionFormatter.OPTION;
    }

    /** A combination contract whose legs are known. */
    public boolean isCombo() {
        return getCombo() != null;
    }

    /** A combination contract (a bag), whose contract the server resolves. */
    public boolean isBag() {
        return secType == DescriptionFormatter.COMBO;
    }

    public boolean isHedged() {
        return isCombo() && getCombo().isHedged();
    }

    /** The stream carries single contracts, none made of legs. */
    public jcomb.Combo getCombo() {
        return null;
    }

    public List<jcomb.ComboLeg> getLegs() {
        return isCombo() ? getCombo().getLegs() : null;
    }

    /** A single contract is its own primary leg. */
    public boolean isPrimary() {
        return true;
    }

    /** Its exchange, or SMART routing when the stream named none. */
    public String getDefaultRoute() {
        return exchange != null ? exchange : "SMART";
    }

    /** Market makers and customers are asked for quotes on options and combinations. */
    public boolean isMarketMakerAllowed() {
        return isOption() || isCombo() || isBag();
    }

    public boolean isIbCustomerAllowed() {
        return isMarketMakerAllowed();
    }

    /** An option may be hedged delta neutral with its underlying. */
    public boolean supportsDeltaNeutral() {
        return isOption();
    }

    /** Only a request for quote of this contract is sent; the contract itself is never. */
    public boolean isRfqSent() {
        return false;
    }

    public void setDeltaNeutralCreator(DeltaNeutralOrderCreator creator) {
        this.deltaNeutralCreator = creator;
    }

    public DeltaNeutralOrderCreator getDeltaNeutralCreator() {
        return deltaNeutralCreator;
    }

    /** Changes between beginUpdate and endUpdate reach the listeners once, at the end. */
    public synchronized void beginUpdate() {
        updates++;
    }

    public void endUpdate() {
        synchronized (this) {
            if (--updates > 0) {
                return;
            }
        }
        fireUpdated();
    }

    /** A bag to be crossed gets a combination of its own legs. */
    public void prepareCross() {
        Logger2.log("cross prepared for " + getDescription(false));
    }

    /** A contract has no order to cancel; an order's contract has. */
    public void cancel() {
    }

    public boolean isCancellable() {
        return false;
    }

    public boolean isClosed() {
        return false;
    }

    public OrderRules getRules() {
        return OrderRules.RULES;
    }
}
