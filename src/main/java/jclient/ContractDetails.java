package jclient;

/** A contract the session knows, by symbol and exchange, with its market data. */
public class ContractDetails {
    private final String symbol;
    private final String exchange;
    private final MarketData marketData;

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

    public MarketData getMarketData() {
        return marketData;
    }
}
