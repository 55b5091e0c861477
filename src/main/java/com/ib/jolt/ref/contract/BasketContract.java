/*
 * Holds a basket's id, symbol, currency, cash leg and contract legs as given when it is built. Its
 * asset type is always BASKET, it reports no underlying, and it is its own root contract.
 */
package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;

/**
 * A basket of contract legs plus a cash leg; with no contract legs it is cash only.
 */
public class BasketContract implements Contract {
    private final ConId conId;
    private final String symbol;
    private final Currency currency;
    private final SimpleCashLeg cashLeg;
    private final SimpleComboLeg[] legs;
    /**
     * The only field that can change after construction; it is null until setCustomSymbol is
     * called.
     */
    private String customSymbol;

    public BasketContract(ConId conId, String symbol, Currency currency, SimpleCashLeg cashLeg, SimpleComboLeg[] legs) {
        this.conId = conId;
        this.symbol = symbol;
        this.currency = currency;
        this.cashLeg = cashLeg;
        this.legs = legs;
    }

    public ConId getConId() {
        return conId;
    }

    public AssetType getAssetType() {
        return AssetType.BASKET;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCustomSymbol(String customSymbol) {
        this.customSymbol = customSymbol;
    }

    public boolean hasUnderlying() {
        return false;
    }

    public Contract getRootContract() {
        return this;
    }

    public int getLegCount() {
        return legs.length;
    }

    /**
     * i must be from 0 to getLegCount() - 1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public SimpleComboLeg getLeg(int i) {
        return legs[i];
    }

    public SimpleCashLeg getCashLegSpec() {
        return cashLeg;
    }

    /**
     * Only the contract legs are checked, so a basket with a cash leg and an empty legs array
     * counts as cash only.
     */
    public boolean isCashOnly() {
        return legs.length == 0;
    }
}
