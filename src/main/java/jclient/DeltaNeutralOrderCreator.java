package jclient;

import jcomb.ComboLeg;

import trader.order.OrderSource;

/**
 * The order of a request for quote hedged delta neutral: beside the quoted contract it holds the
 * hedge leg, whose size buildHedge works out from the delta (per 100 of the underlying).
 */
public class DeltaNeutralOrderCreator extends OrderCreator {
    private final ComboLeg hedgeLeg;
    private final elrelin.Contract hedgeContract;
    private double delta;
    private double underlyingPrice;
    private int hedgeQuantity;

    public DeltaNeutralOrderCreator(ContractDetails contract, ComboLeg hedgeLeg, elrelin.Contract hedgeContract) {
        super(OrderSource.RFQ);
        setContract(contract);
        this.hedgeLeg = hedgeLeg;
        this.hedgeContract = hedgeContract;
    }

    public void setDelta(double delta) {
        this.delta = delta;
    }

    public void setUnderlyingPrice(double underlyingPrice) {
        this.underlyingPrice = underlyingPrice;
    }

    public void buildHedge() {
        hedgeQuantity = (int) Math.round(-delta * 100);
    }

    /** Underlying units to trade against each contract: sold for a positive delta. */
    public int getHedgeQuantity() {
        return hedgeQuantity;
    }
}
