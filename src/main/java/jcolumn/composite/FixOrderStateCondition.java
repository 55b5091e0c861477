/*
 * Matches only when the model is a TableLayoutModel. An OrdersModel then matches every order
 * without reading its state, and any other model matches orders whose FIX state is not ACTIVE.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;
import jclient.OrdersModel;

import jfix.FixOrderState;

import jtable.basic.BasicTableModel;
import jtable.layout.TableLayoutModel;

class FixOrderStateCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        boolean result= model instanceof TableLayoutModel && ( (model instanceof OrdersModel) || order.getFixState() != FixOrderState.ACTIVE || order.getFixState() == FixOrderState.INACTIVE);

        return result;
    }
}
