package com.ib.jolt.ref.contract;

/**
 * A contract with its symbol; derivatives have an underlying.
 */
public interface BaseContract extends ContractRef {
    String getSymbol();

    boolean hasUnderlying();
}
