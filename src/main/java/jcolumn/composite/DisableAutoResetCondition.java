/*
 * Matches exactly the orders that DisableAutoResetColumn.appliesTo accepts, so the condition and
 * its hint column stay in step; the model and context are unused.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jcolumn.hints.DisableAutoResetColumn;

import jtable.basic.BasicTableModel;

class DisableAutoResetCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        return DisableAutoResetColumn.appliesTo( order);
    }
}
