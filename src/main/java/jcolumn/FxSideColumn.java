package jcolumn;

/** The order column "Fx Side" (id 4138): the side (FIX tag 54) of its latest report, by name. */
public class FxSideColumn extends OrderColumn {
    public FxSideColumn() {
        super(4138, "Fx Side", 54,
                "1", "BUY", "2", "SELL", "5", "SSHORT");
    }
}
