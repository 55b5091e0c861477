package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ConId;

/**
 * Tick stores bid/ask/last/close values for an instrument.
 *<p>
 * The flags tell which of the values are set.
 */
public abstract class Tick {
    
    /**
     * Flags are single bits that combine with OR; a tick with bid and ask carries 3.
     */
    public static final int BID_FLAG = 1;
    public static final int ASK_FLAG = 2;
    public static final int LAST_FLAG = 4;
    public static final int CLOSE_FLAG = 8;
    
    public static final String PREFIX = "Qt"; //quote tick = Qt 
    
                    
    private final ConId contract;           
      
    /**
     * Zero, meaning no value set, until a constructor or setFlags assigns it.
     */
    private int flags;
    
    /**
     * Bid price or NaN.
     */
    public abstract float bid();

    public abstract float ask();
    
    public abstract float last();
    
    public abstract float close();
    
    public abstract String serialize();

    public Tick(ConId contract) {
        this.contract = contract;
    }
    
    public Tick(ConId contract, int flags) {
        this.contract = contract;
        this.flags = flags;        
    }

    public String toString() {
        String s = contract+":";
        // Only values whose flag bit is set are printed.
        if ((flags&BID_FLAG) > 0) {
            s += (" BID="+bid());
        }
        if ((flags&ASK_FLAG) > 0) {
            s += (" ASK="+ask());
        }
        if ((flags&LAST_FLAG) > 0) {
            s += (" LAST="+last());
        }
        if ((flags&CLOSE_FLAG) > 0) {
            s += (" CLOSE="+close());
        }
        return s;
    }
    
    public ConId getContract() { return contract; }
    
    public int getFlags() { return flags; }
    
    public boolean hasBid() {
        return (flags&BID_FLAG) != 0;
    }
    
    public boolean hasAsk() {
        return (flags&ASK_FLAG) != 0;
    }
    
    public boolean hasLast() {
        return (flags&LAST_FLAG) != 0;
    }
    
    public boolean hasClose() {
        return (flags&CLOSE_FLAG) != 0;
    }
    
    protected void setFlags(int mask) {
        flags = mask;
    }
    
    public int hashCode() { return contract.hashCode(); }
    
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof Tick) {
            // Prices are ignored, so ticks of the same contract id and flags are equal.
            return ((Tick)o).contract.equals(contract) && ((Tick)o).flags == flags;
        } else return false;
    }

    public static Tick parse(String s) {
        // Expects "contract@flags@value[@value]" as written by serialize. Missing fields throw
        // ArrayIndexOutOfBoundsException and bad numbers throw NumberFormatException.
        String[] p = s.split("@");
        ConId conId = ConId.parse(p[0]);
        int flags = Integer.parseInt(p[1]);
        // Flags containing both bid and ask with a second value, as BidAskTick writes them, give a
        // BidAskTick, whose flags become exactly 3; a single value is a QuotePrice.
        if ((flags & BID_FLAG) > 0 && (flags & ASK_FLAG) > 0 && p.length > 3) {
            return new BidAskTick(conId, Float.parseFloat(p[2]), Float.parseFloat(p[3]));
        } else {
            return new QuotePrice(conId, Float.parseFloat(p[2]), flags);
        }
    }
}
