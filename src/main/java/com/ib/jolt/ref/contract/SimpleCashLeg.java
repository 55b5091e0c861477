package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;

/**
 * The cash leg of a basket; its ratio is the cash amount, which is also its value.
 */
public class SimpleCashLeg {
    private final Currency currency;
    private final double amount;

    public SimpleCashLeg(Currency currency, double amount) {
        this.currency = currency;
        this.amount = amount;
    }

    public double getRatio() {
        return amount;
    }

    public double getValue() {
        return amount;
    }
}
