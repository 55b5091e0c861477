package jcolumn;

/** The order column "Sweep To Fill" (id 4172): no value until its reports carry one. */
public class SweepToFillColumn extends OrderColumn {
    public SweepToFillColumn() {
        super(4172, "Sweep To Fill", 0);
    }
}
