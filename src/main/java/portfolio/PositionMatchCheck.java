package portfolio;

import jutils.BooleanHolder;

import portfolio2.ControlFlags;

/** Sets the holder when the filter takes a position of the conid. */
class PositionMatchCheck implements PortfolioFilter.Visitor {
    private final BooleanHolder found;
    private final int conid;

    PositionMatchCheck(PortfolioPanel panel, BooleanHolder found, int conid) {
        this.found = found;
        this.conid = conid;
    }

    public void visit(ControlFlags holding) {
        if (holding.getContractId() == conid) {
            found.setValue(true);
        }
    }
}
