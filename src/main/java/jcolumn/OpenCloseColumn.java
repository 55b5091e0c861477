package jcolumn;

/** The order column "Open Close" (id 4148): the field of FIX tag 77 of its latest report. */
public class OpenCloseColumn extends OrderColumn {
    public OpenCloseColumn() {
        super(4148, "Open Close", 77);
    }
}
