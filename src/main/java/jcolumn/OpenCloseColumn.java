package jcolumn;

/** The order column "Open Close" (id 4148): open or close (FIX tag 77) of its latest report, by name. */
public class OpenCloseColumn extends OrderColumn {
    public OpenCloseColumn() {
        super(4148, "Open Close", 77,
                "O", "Open", "C", "Close");
    }
}
