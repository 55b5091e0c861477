package com.ib.jolt.ref.contract;

/**
 * A basket leg: a contract id and its ratio.
 */
public class SimpleComboLeg {
    private final ConId conId;
    private final double ratio;

    public SimpleComboLeg(ConId conId, double ratio) {
        this.conId = conId;
        this.ratio = ratio;
    }

    public ConId getConId() {
        return conId;
    }

    public double getRatio() {
        return ratio;
    }
}
