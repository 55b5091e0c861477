package jcolumn;

/** The order column "Non Guaranteed" (id 4145): no value until its reports carry one. */
public class NonGuaranteedColumn extends OrderColumn {
    public NonGuaranteedColumn() {
        super(4145, "Non Guaranteed", 0);
    }
}
