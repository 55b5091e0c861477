package com.ib.jolt.ref.contract;

/**
 * A leg of a combo: a contract and how many of it the combo holds.
 */
public interface ComboLeg {
    ConId getConId();

    Double getRatio();
}
