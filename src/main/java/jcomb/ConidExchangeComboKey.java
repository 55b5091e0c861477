package jcomb;

/** The key a combination's market rule is requested by: its conid, exchange and contract fields. */
public class ConidExchangeComboKey {
    private final int conid;
    private final String text;

    public ConidExchangeComboKey(int conid, String exchange, String secType, String currency, String comboType,
            String expiry, double strike, String right, String multiplier, Object legs) {
        this.conid = conid;
        this.text = conid + " " + exchange + " " + secType + " " + currency + " " + comboType + " " + expiry + " "
                + strike + " " + right + " " + multiplier + " " + legs;
    }

    public int getConid() {
        return conid;
    }

    public String toString() {
        return text;
    }
}
