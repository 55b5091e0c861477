package com.ib.jolt.ref.contract;

import java.math.BigDecimal;

import com.ib.jolt.ref.time.ExpiryDate;

/**
 * Reference to an option with its terms, its underlying and the root of its underlying chain.
 */
public interface OptionContractRef extends OptionRef {
    ContractRef getUnderlying();

    ContractRef getRootContract();

    ExpiryDate getExpiry();

    BigDecimal getStrike();

    OptionContract.Right getRight();

    OptionContract.ExStyle getExStyle();
}
