package com.ib.nia.env;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.HorizonInstance;
import com.ib.jolt.ref.price.PricedInstrument;

import java.util.Date;

/**
 * Looks up a priced instrument for a contract on a given stream, and stores a single value per
 * contract.
 */
public interface PriceProvider {

    PricedInstrument getPrice(ConId conId, String streamId);
    void setPrice(ConId conId, double value);
    /** The contract's price distribution at the date, or null. */
    HorizonInstance getHorizon(ConId conId, Date date);
}
