/*
 * Matches only when all of these hold: the model is a TableLayoutModel; if it is an OrdersModel,
 * the session's order settings are enabled; layout option 3296 is not set; the order's FIX state
 * is live; and its route is not auto-routed. && stops early, so the cast runs only after the
 * instanceof test passes.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.ClientSession;
import jclient.OrderContext;
import jclient.OrdersModel;

import jtable.basic.BasicTableModel;
import jtable.layout.TableLayoutModel;

class RestrictedOrderCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        boolean result= model instanceof TableLayoutModel
                && ( !(model instanceof OrdersModel) || ClientSession.getInstance().getSettings().getOrderSettings().isEnabled() )
                && ! ( (TableLayoutModel)model).getLayout().getOptions().isSet( 3296)
                && order.getFixState().isLive()
                && ! order.getRoute().isAutoRouted();

        return result;
    }
}
