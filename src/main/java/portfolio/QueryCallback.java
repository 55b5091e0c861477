package portfolio;

import portfolio2.ControlFlags;

/** Hands each open position the filter takes (one of a size) to the pair callback. */
class QueryCallback implements PortfolioFilter.Visitor {
    private final PairCallback pairs;

    QueryCallback(PortfolioPanel panel, PairCallback pairs) {
        this.pairs = pairs;
    }

    public void visit(ControlFlags holding) {
        if (holding.getExactPosition() != 0) {
            pairs.visit(holding);
        }
    }
}
