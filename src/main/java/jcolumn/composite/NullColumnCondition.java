/*
 * Never matches; it backs ColumnCondition.DEFAULT, so a label given the default condition never
 * applies.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

class NullColumnCondition implements  ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        return false;
    }
}
