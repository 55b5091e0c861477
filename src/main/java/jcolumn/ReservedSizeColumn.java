package jcolumn;

/** The order column "Reserved Size" (id 4162): the field of FIX tag 111 of its latest report. */
public class ReservedSizeColumn extends OrderColumn {
    public ReservedSizeColumn() {
        super(4162, "Reserved Size", 111);
    }
}
