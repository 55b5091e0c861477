package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ConId;

/**
 * Interface for receiving a price.
 */
public interface PriceHolder {
    ConId contract();
    /**
     * The id is passed explicitly; nothing here requires it to match contract().
     */
    void setPrice(ConId id, double price);
}
