package jcolumn;

/** The order column "TIF" (id 4173): the time in force (FIX tag 59) of its latest report, by name. */
public class TIFColumn extends OrderColumn {
    public TIFColumn() {
        super(4173, "TIF", 59,
                "0", "DAY", "1", "GTC", "2", "OPG", "3", "IOC", "4", "FOK", "6", "GTD");
    }
}
