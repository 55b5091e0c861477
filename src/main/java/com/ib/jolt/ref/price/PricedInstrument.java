package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ConId;

/**
 * An instrument that can be priced.
 */
public interface PricedInstrument {
        
    /**
     * The model for invoking callValue, putValue, mean, and stdDev.
     */
    public BasketPrice priceModel();
    
    /**
     * Symbol used for this instrument
     */
    public String symbol();
    
    /**
     * Contract of the instrument.
     */
    public ConId contract();
}
