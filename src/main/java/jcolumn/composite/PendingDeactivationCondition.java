/*
 * Matches orders for which isPendingDeactivation is true; the model and context play no part.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

class PendingDeactivationCondition implements ColumnCondition {
public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
    return order.isPendingDeactivation();
}
}
