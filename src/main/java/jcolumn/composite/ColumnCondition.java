/*
 * Declares the per-order test that a composite label uses; DEFAULT is a condition that never
 * matches.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jtable.basic.BasicTableModel;

public interface ColumnCondition {
    ColumnCondition DEFAULT= new NullColumnCondition();

    boolean matches( BasicTableModel model, ClientOrder order, OrderContext context);
}
