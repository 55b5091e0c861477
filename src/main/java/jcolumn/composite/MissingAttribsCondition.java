/*
 * Passes the model, order and context straight to MissingAttribsColumn.INSTANCE.matches and
 * returns its answer unchanged, so that column alone decides which orders match.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jcolumn.hints.MissingAttribsColumn;

import jtable.basic.BasicTableModel;

class MissingAttribsCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        boolean missingAttribs= MissingAttribsColumn.INSTANCE.matches( model, order, context);

        return missingAttribs;
    }
}
