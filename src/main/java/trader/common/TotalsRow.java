package trader.common;

import java.util.ArrayList;
import java.util.List;

/** The last row of the depth panel: the best bid and ask of the rows that contribute to it. */
class TotalsRow extends DepthRow {
    private final List<DepthRow> contributors = new ArrayList<DepthRow>();
    private boolean hasContributors;

    TotalsRow() {
        super(jclient.ContractDetails.EMPTY);
    }

    void addContributor(DepthRow row) {
        contributors.add(row);
    }

    void clearTotals() {
        contributors.clear();
    }

    void setHasContributors(boolean b) {
        hasContributors = b;
    }

    @Override
    boolean hasData() {
        return hasContributors;
    }

    /** The highest bid of the contributors, NaN with none. */
    double getBid() {
        double bid = Double.NaN;
        for (DepthRow row : contributors) {
            if (row.getEntry().getMarketData().hasBid() && !(row.getEntry().getMarketData().getBid() <= bid)) {
                bid = row.getEntry().getMarketData().getBid();
            }
        }
        return bid;
    }

    /** The lowest ask of the contributors, NaN with none. */
    double getAsk() {
        double ask = Double.NaN;
        for (DepthRow row : contributors) {
            if (row.getEntry().getMarketData().hasAsk() && !(row.getEntry().getMarketData().getAsk() >= ask)) {
                ask = row.getEntry().getMarketData().getAsk();
            }
        }
        return ask;
    }
}
