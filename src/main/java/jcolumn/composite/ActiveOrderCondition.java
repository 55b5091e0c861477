/*
 * Matches only combo orders in the ACTIVE FIX state that have legs and then either have
 * OrderHelper type 5 or are both editable and supported.
 */
package jcolumn.composite;

import jclient.ClientOrder;
import jclient.OrderContext;

import jfix.FixOrderState;

import jtable.basic.BasicTableModel;

import trader.order.OrderHelper;

class ActiveOrderCondition implements ColumnCondition {
    public boolean matches( BasicTableModel model, ClientOrder order, OrderContext context) {
        if (order.getFixState() != FixOrderState.ACTIVE) return false;

        boolean isActive= order.isComboOrder();

        isActive= isActive && order.hasLegs();
        // Type 5 returns early and skips the editable and supported checks.
        if (isActive && OrderHelper.getType( order) == 5) return true;
        isActive= isActive && OrderHelper.isEditable( order) && OrderHelper.isSupported( order);

        return isActive;
    }
}
