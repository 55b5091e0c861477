package trader.common;

import java.util.ArrayList;
import java.util.List;

/** The last row of the depth panel, standing for the rows that contribute to the totals. */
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
}
