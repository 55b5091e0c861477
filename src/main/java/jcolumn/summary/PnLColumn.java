package jcolumn.summary;

import jcolumn.Column;

/** The summary's PnL column: it takes the server's totals, which it serves not, so no set shows it. */
public class PnLColumn extends Column {
    public PnLColumn() {
        super(560, "PnL");
    }
}
