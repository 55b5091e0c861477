package jcolumn.summary;

import jcolumn.Column;

/** The summary's Unrealized PnL column: it takes the server's totals, which it serves not, so no set shows it. */
public class UnrealPnLColumn extends Column {
    public UnrealPnLColumn() {
        super(562, "Unrealized PnL");
    }
}
