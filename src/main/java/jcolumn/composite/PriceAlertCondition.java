/*
 * Matches orders that have a price alert not yet triggered; once the alert has triggered, the
 * answer is always false.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

class PriceAlertCondition implements ColumnCondition {
public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
    return order.isAlertTriggered() ? false : order.hasPriceAlert();
}
}
