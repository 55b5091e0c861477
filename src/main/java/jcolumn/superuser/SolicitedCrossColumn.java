package jcolumn.superuser;

import jcolumn.AttributeColumn;

/** The order column "Solicited Cross" (id 4197): no value until its reports carry one. */
public class SolicitedCrossColumn extends AttributeColumn {
    public SolicitedCrossColumn() {
        super(4197, "Solicited Cross", 0);
    }
}
