package com.ib.jolt.ref.contract;

/**
 * An option contract: a derivative with the terms of an option reference.
 */
public interface OptionContract extends DerivativeContract, OptionContractRef {
    enum Right {
        CALL, PUT
    }

    enum ExStyle {
        EUROPEAN, AMERICAN
    }

    /**
     * Option on a stock or index, or option on a future.
     */
    enum OptStyle {
        OPT, FOP
    }

    Contract getUnderlying();

    Contract getRootContract();
}
