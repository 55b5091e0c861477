package ia.var;

/** A contract whose risk is traded through another: the trade conid, and how many of it one is. */
public class TradeMapping {
    private final int conId;
    private final int tradeConid;
    private double factor = 1.0;

    public TradeMapping(int conId, int tradeConid) {
        this.conId = conId;
        this.tradeConid = tradeConid;
    }

    public int getConId() {
        return conId;
    }

    public int getTradeConid() {
        return tradeConid;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }
}
