package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.DescriptionFormatter;

import jmarketrules.MarketRules;

import trader.common.data.ContractDataListener;

/** A contract the session knows, by symbol and exchange, with its market data. */
public class ContractDetails {
    private final String symbol;
    private final String exchange;
    private final MarketData marketData;
    private final MarketRules marketRules = new MarketRules(0.01);
    private volatile DescriptionFormatter secType = DescriptionFormatter.NONE;
    private volatile float strike;
    private volatile String expiry;
    private volatile int conid;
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

    /** The contract id its prices gave (tag 6008), 0 until they give one. */
    public int getConid() {
        return conid;
    }

    void setConid(int conid) {
        this.conid = conid;
    }

    public MarketData getMarketData() {
        return marketData;
    }

    /** Prices of the streamed contracts go in cents. */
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
}
