/*
 * Matches any order whose alert has been triggered; the model and context are ignored.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

class AlertTriggeredCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        return order.isAlertTriggered();
    }
}
