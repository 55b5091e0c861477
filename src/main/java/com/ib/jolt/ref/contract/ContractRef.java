package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;

/**
 * Reference to a contract: its id, asset type and currency.
 */
public interface ContractRef extends ContractInfo {
    ConId getConId();

    Currency getCurrency();
}
