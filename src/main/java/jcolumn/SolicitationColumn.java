package jcolumn;

/** The order column "Solicitation" (id 4169): no value until its reports carry one. */
public class SolicitationColumn extends OrderColumn {
    public SolicitationColumn() {
        super(4169, "Solicitation", 0);
    }
}
