/*
 * Matches exactly the orders that CompletedReasonColumn.appliesTo accepts, so the condition stays
 * in step with the column it gates; the model and context go unused.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jcolumn.hints.CompletedReasonColumn;

import jtable.basic.BasicTableModel;

class CompletedReasonCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        boolean result= CompletedReasonColumn.appliesTo( order);

        return result;
    }
}
