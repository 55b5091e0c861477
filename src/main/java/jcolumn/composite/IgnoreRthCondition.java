/*
 * Matches the orders that IgnoreRthHintColumn.appliesTo accepts, so the condition and its hint
 * column stay in step; the model and context are ignored.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jcolumn.hints.IgnoreRthHintColumn;

import jtable.basic.BasicTableModel;

class IgnoreRthCondition implements ColumnCondition {
public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
    return IgnoreRthHintColumn.appliesTo( order);
}
}
