package com.ib.jolt.ref.contract;

/**
 * A contract of one of the asset types; its root is the contract at the end of its underlying
 * chain, itself when it has no underlying.
 */
public interface Contract extends BaseContract {
    enum AssetType {
        STK, IND, FUT, OPT, BASKET
    }

    Contract getRootContract();
}
