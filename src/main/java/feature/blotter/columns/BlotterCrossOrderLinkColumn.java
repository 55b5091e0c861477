package feature.blotter.columns;

import jcolumn.SharedOrderColumn;

/** The order column "Blotter Cross Order Link" (id 4102): no value until its reports carry one. */
public class BlotterCrossOrderLinkColumn extends SharedOrderColumn {
    public BlotterCrossOrderLinkColumn() {
        super(4102, "Blotter Cross Order Link", 0);
    }
}
