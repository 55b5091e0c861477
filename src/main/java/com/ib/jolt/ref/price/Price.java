package com.ib.jolt.ref.price;

import com.ib.jolt.ref.Doubles;
import com.ib.jolt.ref.contract.ConId;

/**
 * The latest bid, ask, last and close of an instrument, as a price store keeps them from its
 * ticks. A value that was never set is NaN.
 */
public class Price {

    /**
     * Marker of an instrument whose price is unavailable. Callers test it by identity under the
     * names EMPTY, NA, NONE and UNAVAILABLE, which are all this one instance.
     */
    public static final Price EMPTY = new Price(null);
    public static final Price NA = EMPTY;
    public static final Price NONE = EMPTY;
    public static final Price UNAVAILABLE = EMPTY;

    private final ConId conId;
    private double bid = Double.NaN;
    private double ask = Double.NaN;
    private double last = Double.NaN;
    private double close = Double.NaN;
    private double mid = Double.NaN;

    public Price(ConId conId) {
        this.conId = conId;
    }

    /**
     * A number that is neither NaN nor infinite.
     */
    public static boolean isValid(double price) {
        return Doubles.isValid(price);
    }

    public static boolean isValidPrice(double price) {
        return isValid(price);
    }

    public ConId getConId() { return conId; }

    /**
     * The instrument the price comes from; a copy built from it keeps it.
     */
    public ConId getSource() { return conId; }

    public double getBid() { return bid; }

    public double getAsk() { return ask; }

    public double getLast() { return last; }

    public double getClose() { return close; }

    public void setBid(double bid) { this.bid = bid; }

    public void setAsk(double ask) { this.ask = ask; }

    public void setLast(double last) { this.last = last; }

    public void setClose(double close) { this.close = close; }

    public void setMid(double mid) { this.mid = mid; }

    /**
     * The mid given to setMid, else the average of bid and ask, which is NaN while either side
     * is unset.
     */
    public double getMid() {
        return Double.isNaN(mid) ? (bid + ask) / 2 : mid;
    }

    /**
     * Which values give this price's value, as Tick flags: BID_FLAG|ASK_FLAG for the mid, else
     * LAST_FLAG for the last, else CLOSE_FLAG for the close; 0 when none of them is valid.
     */
    public int getPreferPriceMethod() {
        if (isValid(getMid())) return Tick.BID_FLAG | Tick.ASK_FLAG;
        if (isValid(last)) return Tick.LAST_FLAG;
        if (isValid(close)) return Tick.CLOSE_FLAG;
        return 0;
    }

    /**
     * The value of the instrument, taken as getPreferPriceMethod tells; NaN when it has none.
     */
    public double getValue() {
        switch (getPreferPriceMethod()) {
            case Tick.BID_FLAG | Tick.ASK_FLAG: return getMid();
            case Tick.LAST_FLAG: return last;
            case Tick.CLOSE_FLAG: return close;
            default: return Double.NaN;
        }
    }

    public double getSpotValue() { return getValue(); }

    public double getFuturesValue() { return getValue(); }

    public double getPriceValue() { return getValue(); }

    public double getPrice() { return getValue(); }
}
