package jcolumn;

/** The order column "Action" (id 4118): the side (FIX tag 54) of its latest report, by name. */
public class ActionColumn extends OrderColumn {
    public ActionColumn() {
        super(4118, "Action", 54,
                "1", "BUY", "2", "SELL", "5", "SSHORT");
    }
}
