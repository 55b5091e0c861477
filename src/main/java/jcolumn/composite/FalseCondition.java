/*
 * Never matches; every argument is ignored, so null arguments cause no exception.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

class FalseCondition implements ColumnCondition {
public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
    return false;
}
}
