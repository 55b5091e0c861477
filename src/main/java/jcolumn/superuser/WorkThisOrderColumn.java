package jcolumn.superuser;

import jcolumn.AttributeColumn;

/** The order column "Work This Order" (id 4198): no value until its reports carry one. */
public class WorkThisOrderColumn extends AttributeColumn {
    public WorkThisOrderColumn() {
        super(4198, "Work This Order", 0);
    }
}
