package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;

/**
 * The cash leg of a combo: an amount in a currency.
 */
public interface CashLeg extends ComboLeg {
    Currency getCurrency();

    double getCashAmount();
}
