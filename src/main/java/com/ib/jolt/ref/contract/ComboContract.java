package com.ib.jolt.ref.contract;

/**
 * A combo as sent by the host: contract legs and a cash leg.
 */
public interface ComboContract {
    ConId getConId();

    String getSymbol();

    String getCustomSymbol();

    int getLegCount();

    ComboLeg getComboLeg(int i);

    CashLeg getCashLeg();

    boolean isCashOnly();
}
