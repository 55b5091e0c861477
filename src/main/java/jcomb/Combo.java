package jcomb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.ContractDetails;

import jfix.DescriptionFormatter;

/**
 * The legs of a combination contract, its bag contract once the server resolved it, and the
 * delta and underlying price of its hedge when it is hedged.
 */
public class Combo {
    private final List<ComboLeg> legs = new ArrayList<ComboLeg>();
    private ContractDetails bagContract;
    private double delta;
    private double underlyingPrice;

    public void add(ComboLeg leg) {
        legs.add(leg);
    }

    public Iterator<ComboLeg> iterator() {
        return legs.iterator();
    }

    public List<ComboLeg> getLegs() {
        return legs;
    }

    public ContractDetails getBagContract() {
        return bagContract;
    }

    public void setBagContract(ContractDetails bagContract) {
        this.bagContract = bagContract;
    }

    private boolean hasLeg(DescriptionFormatter type) {
        for (ComboLeg leg : legs) {
            if (leg.getContract().getFormatter() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean hasStockLeg() {
        return hasLeg(DescriptionFormatter.STOCK);
    }

    public boolean hasFutureLeg() {
        return hasLeg(DescriptionFormatter.FUTURE);
    }

    /** A leg with a ratio other than 1 makes a ratio spread. */
    public boolean isRatioSpread() {
        for (ComboLeg leg : legs) {
            if (Math.abs(leg.getRatio()) != 1) {
                return true;
            }
        }
        return false;
    }

    /** Quotes are asked for combinations of options alone. */
    public boolean isRfqSupported() {
        return !legs.isEmpty() && !hasStockLeg() && !hasFutureLeg();
    }

    public boolean isHedged() {
        return delta != 0;
    }

    public void setHedge(double delta, double underlyingPrice) {
        this.delta = delta;
        this.underlyingPrice = underlyingPrice;
    }

    public double getDelta() {
        return delta;
    }

    public double getUnderlyingPrice() {
        return underlyingPrice;
    }
}
