/*
 * Holds one contract's bid and ask, reports last and close as NaN, and serializes to
 * contract@flags@bid@ask, the layout Tick.parse turns back into a BidAskTick.
 */
package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ConId;

/**
 * A change to the bid price and ask price for an instrument.
 */
public class BidAskTick extends Tick {
    
    private final float bid;
    private final float ask;

    public BidAskTick(ConId contract, float bid, float ask) {
        super(contract);
        this.bid = bid;
        this.ask = ask;
        // Both bits give flags 3, so hasBid, hasAsk and toString report both prices.
        setFlags(BID_FLAG | ASK_FLAG);
    }

    public float bid() { return bid; }
    
    public float ask() { return ask; }
    
    public float last() { return Float.NaN; }
    
    public float close() { return Float.NaN; }
    
    public String serialize() {
        return getContract()+"@"+getFlags()+"@"+bid+"@"+ask;
    }
}
