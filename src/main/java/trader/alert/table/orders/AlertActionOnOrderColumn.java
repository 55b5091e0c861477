package trader.alert.table.orders;

import jcolumn.OrderColumn;

/** The order column "Alert Action On Order" (id 4206): no value until its reports carry one. */
public class AlertActionOnOrderColumn extends OrderColumn {
    public AlertActionOnOrderColumn() {
        super(4206, "Alert Action On Order", 0);
    }
}
