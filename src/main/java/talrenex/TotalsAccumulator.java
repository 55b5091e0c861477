/*
 * Sums amounts looked up by market name into separate positive and negative totals, either for a
 * single contract type or for each leg of a combo. For a combo, each leg gets its own accumulator.
 * The leg's totals are divided by its ratio and merged across legs: when signs agree the smaller
 * magnitude is kept, and when they differ the result is zero.
 */
package talrenex;

import jclient.ClientSession;
import jclient.ContractDetails;

import jutils.Logger2;

import trader.cm.ListParser;

/**
 * Accumulates positive and negative totals from the values found for a list of names.
 * Values of Double.MAX_VALUE are skipped; only real positive or negative values are added.
 */
public class TotalsAccumulator {

    private double positiveTotal;
    private double negativeTotal;

    public double getPositiveTotal() {
        return positiveTotal;
    }

    public double getNegativeTotal() {
        return negativeTotal;
    }

    public TotalsAccumulator(String markets, int type) {
        loadRates(markets, type);
    }

    public TotalsAccumulator(String markets, ContractDetails contract) {
        if (!contract.isCombo()) {
            loadRates(markets, contract.getType());
        } else {
            loadRatesFrom(markets, contract);
        }
    }

    private void loadRates(String markets, int interestType) {
        final ValueLookup indexComponents = ClientSession.getInstance().getValueLookup();
        for (String market : ListParser.parse(markets)) {
            // The cast assumes whatever the lookup returns for these arguments is a
            // RiskResetListener; markets with no match are skipped.
            RiskResetListener contract = (RiskResetListener) indexComponents.find(market, interestType);
            if (contract != null) {
                accumulate(contract.getAmount());
            }
        }
    }

    private void loadRatesFrom(String markets, ContractDetails contract) {
        // Double.MAX_VALUE marks that no leg has been seen yet, so pick takes the first leg's
        // value unchanged.
        positiveTotal = Double.MAX_VALUE;
        negativeTotal = Double.MAX_VALUE;
        for (int c = 0; c < contract.getLegs().size(); c++) {
            jcomb.ComboLeg leg = contract.getLegs().get(c);
            final TotalsAccumulator legSums = new TotalsAccumulator(markets, leg.getType());
            // A zero ratio counts as 1. A negative ratio swaps the leg's totals because dividing
            // flips their sign. With ratio -2 and leg totals +10 and -6, the positive side gets -6
            // / -2 = 3 and the negative side gets 10 / -2 = -5.
            int side = Logger2.isZero(leg.getRatio()) ? 1 : leg.getRatio();
            double positiveInterest = (side > 0) ? legSums.getPositiveTotal() : legSums.getNegativeTotal();
            double negativeInterest = (side > 0) ? legSums.getNegativeTotal() : legSums.getPositiveTotal();
            positiveTotal = pick(positiveTotal, divide(side, positiveInterest));
            negativeTotal = pick(negativeTotal, divide(side, negativeInterest));
        }
        // With no legs, the sentinel is still there and is reset to 0.
        positiveTotal = (positiveTotal == Double.MAX_VALUE) ? 0 : positiveTotal;
        negativeTotal = (negativeTotal == Double.MAX_VALUE) ? 0 : negativeTotal;
    }

    private double pick(double t0, double t1) {
        if (t0 == Double.MAX_VALUE) {
            return t1;
        }
        if (t1 == Double.MAX_VALUE) {
            return t0;
        }
        // Same signs, or a zero, keep the value nearer zero, so pick(8, 3) is 3; opposite signs
        // give 0, so pick(8, -3) is 0.
        if (t0 * t1 >= 0) {
            return (Math.abs(t0) < Math.abs(t1)) ? t0 : t1;
        }
        return 0;
    }

    private double divide(int side, double value) {
        // The quotient is cut to an int, which drops the fraction: 7 / 2 gives 3.0.
        return (int) (value / side);
    }

    private void accumulate(double value) {
        // The sentinel is skipped, and a value of exactly zero adds to neither total.
        if (value == Double.MAX_VALUE) {
            return;
        }
        if (value < 0) {
            negativeTotal += value;
        } else if (value > 0) {
            positiveTotal += value;
        }
    }

    public boolean isNonZero() {
        // Returns true unless both totals are near zero by Logger2's test.
        return !(Logger2.isNearZero(positiveTotal) && Logger2.isNearZero(negativeTotal));
    }

}
