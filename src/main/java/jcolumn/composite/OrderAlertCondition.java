/*
 * Matches only when all of these hold: the model is a TableLayoutModel; if the model is an
 * OrdersModel, the session's order settings are enabled; layout option 3294 is not set; and the
 * order has an alert under the keys OrderAlertKeys gives for this model. && stops at the first
 * false test, so the cast runs only after the instanceof test passes.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.ClientSession;
import jclient.OrderContext;
import jclient.OrdersModel;

import jtable.basic.BasicTableModel;
import jtable.layout.TableLayoutModel;

class OrderAlertCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        boolean result= model instanceof TableLayoutModel
                && ( !(model instanceof OrdersModel) || ClientSession.getInstance().getSettings().getOrderSettings().isEnabled() )
                && ! ( (TableLayoutModel)model).getLayout().getOptions().isSet( 3294)
                && order.hasAlert( trader.alert.table.orders.OrderAlertKeys.forModel( model) );

        return result;
    }
}
