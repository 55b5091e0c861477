package jcolumn.summary;

import jcolumn.Column;

/** The summary's Realized PnL column: it takes the server's totals, which it serves not, so no set shows it. */
public class RealPnLColumn extends Column {
    public RealPnLColumn() {
        super(561, "Realized PnL");
    }
}
