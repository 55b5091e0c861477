package com.ib.jolt.ref.contract;

/**
 * Reference to an option contract.
 */
public interface OptionRef extends ContractRef {
}
