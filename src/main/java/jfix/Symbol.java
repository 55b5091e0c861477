/*
 * Holds what a security-definition request asks for, filled through its setters and read back
 * through its getters. Several fields, such as the primary exchange, strike and security id, have
 * no setter here and keep their starting values. prepare normalises the symbol before the request
 * is sent, and toString joins the symbol, type and exchange for display.
 */
package jfix;

/** What a security-definition request asks for: a symbol, its type and where it trades. */
public class Symbol {
    /** No put or call right (tag 201 is left out). */
    public static final int NO_RIGHT = 50;

    private String symbol;
    /**
     * Starts as SYMBOL_TYPE_0 until setType chooses another tag for the symbol.
     */
    private int symbolType = SecurityDefinitionRequest.SYMBOL_TYPE_0;
    /**
     * Starts as DescriptionFormatter.NONE rather than null, so a symbol with no type set still has
     * a type object to read.
     */
    private DescriptionFormatter secType = DescriptionFormatter.NONE;
    private DescriptionFormatter route;
    private String exchange;
    private String primaryExchange;
    private String currency;
    private String expiry;
    private int putOrCall = NO_RIGHT;
    private float strike;
    private String multiplier;
    private int securityId;
    private String queryString;
    private String extraData;
    private boolean snapshot;
    private boolean extendedRequest;

    public String getSymbol() { return symbol; }
    public void setSymbol(String symbol) { this.symbol = symbol; }
    /** Which tag carries the symbol: SecurityDefinitionRequest.SYMBOL_TYPE_0 to 3. */
    public int getSymbolType() { return symbolType; }
    public void setType(int symbolType) { this.symbolType = symbolType; }
    public DescriptionFormatter getSecType() { return secType; }
    public void setSecType(DescriptionFormatter secType) { this.secType = secType; }
    public DescriptionFormatter getRoute() { return route; }
    public void setRoute(DescriptionFormatter route) { this.route = route; }
    public String getExchange() { return exchange; }
    public void setExchange(String exchange) { this.exchange = exchange; }
    public String getPrimaryExchange() { return primaryExchange; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getExpiry() { return expiry; }
    public void setExpiry(String expiry) { this.expiry = expiry; }
    public int getPutOrCall() { return putOrCall; }
    public float getStrike() { return strike; }
    public String getMultiplier() { return multiplier; }
    public int getSecurityId() { return securityId; }
    public String getQueryString() { return queryString; }
    public String getExtraData() { return extraData; }
    public boolean isSnapshot() { return snapshot; }
    public void setSnapshot(boolean snapshot) { this.snapshot = snapshot; }
    public boolean isExtendedRequest() { return extendedRequest; }

    /** Readies the symbol to be sent: the server knows symbols in upper case. */
    public void prepare() {
        // The null check keeps an unset symbol from throwing; otherwise " ibm " becomes "IBM".
        if (symbol != null) {
            symbol = symbol.trim().toUpperCase();
        }
    }

    public String toString() {
        // String concatenation prints an unset symbol or exchange as "null".
        return symbol + " " + secType + " " + exchange;
    }
}
