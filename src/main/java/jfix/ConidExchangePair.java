/*
 * Holds a conid and an exchange. getKey joins them with '@', so conid 8314 on exchange SMART gives
 * "8314@SMART".
 */
package jfix;

/** A contract's conid on one exchange. */
public class ConidExchangePair {
    private final int conid;
    private final String exchange;

    public ConidExchangePair(int conid, String exchange) {
        this.conid = conid;
        this.exchange = exchange;
    }

    public int getConid() {
        return conid;
    }

    public String getExchange() {
        return exchange;
    }

    /** As ContractDetails.getKey(). */
    public String getKey() {
        return conid + "@" + exchange;
    }
}
