/*
 * Matches auto-routed orders by reading the route's flag; a null order yields false instead of
 * being dereferenced.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

class FlagCondition implements ColumnCondition {
    public boolean matches( final BasicTableModel model, final ClientOrder order, final OrderContext context) {
        return order == null ? false : order.getRoute().isAutoRouted();
    }
}
