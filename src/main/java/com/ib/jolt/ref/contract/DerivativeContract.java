package com.ib.jolt.ref.contract;

/**
 * A contract on an underlying contract.
 */
public interface DerivativeContract extends Contract {
    Contract getUnderlying();

    void setUnderlying(Contract underlying);
}
