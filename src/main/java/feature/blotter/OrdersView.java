package feature.blotter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import jclient.OrderRow;
import jclient.OrdersModel;

import jtable.layout.ColumnFactory;
import jtable.layout.TableLayoutModel;

/**
 * The blotter's orders: the rows of the session's orders table, in its column layout, that pass
 * the blotter's filter; filtered again whenever the orders table changes.
 */
@SuppressWarnings("serial")
class OrdersView extends TableLayoutModel implements TableModelListener {
    private final BlotterContext context;
    private final OrdersModel orders;

    OrdersView(BlotterContext context, OrdersModel orders) {
        super(orders.getLayout(), ColumnFactory.LAYOUT_BASED);
        this.context = context;
        this.orders = orders;
        orders.addTableModelListener(this);
        refilter();
    }

    public void tableChanged(TableModelEvent e) {
        if (e.getSource() == orders) {
            refilter();
        }
    }

    /** Takes the orders table's rows again, those the filter lets through (an order's owner is its day). */
    void refilter() {
        List<OrderRow> shown = new ArrayList<OrderRow>();
        for (Object row : orders.getRows()) {
            OrderRow order = (OrderRow) row;
            if (context.getPanel() == null || context.getPanel().matchesRow(order, order.get(60))) {
                shown.add(order);
            }
        }
        setRows(shown);
    }
}
