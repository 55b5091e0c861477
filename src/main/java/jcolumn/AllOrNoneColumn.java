package jcolumn;

/** The order column "All Or None" (id 4120): the field of FIX tag 18 of its latest report. */
public class AllOrNoneColumn extends OrderColumn {
    public AllOrNoneColumn() {
        super(4120, "All Or None", 18);
    }
}
