package com.ib.jolt.ref.contract;

/** A contract's id as the risk plug-in is handed it: a ConId. */
public interface ContractID {
}
