package com.ib.jolt.ref;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.ExpiryDate;

/**
 * The terms that identify a volatility curve: underlying, expiry, currency and option styles;
 * a cash-settled option also names the underlying's currency and expiry.
 */
public interface ContractSpec {
    ConId getConId();

    ExpiryDate getExpiry();

    Currency getCurrency();

    OptionContract.OptStyle getOptionStyle();

    OptionContract.ExStyle getExerciseStyle();

    boolean isCashSettled();

    Currency getUnderlyingCurrency();

    ExpiryDate getUnderlyingExpiry();
}
