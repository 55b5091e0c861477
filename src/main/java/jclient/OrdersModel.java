package jclient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.OrderColumns;

import jconnection.Message;

import jtable.layout.ColumnFactory;
import jtable.layout.TableLayoutModel;

/**
 * The orders table's model: a row for each order the server reported, with the session's order
 * columns in the layout saved as "orders" (at first the columns of DEFAULT_COLUMNS show; none before
 * the server's features made the order columns).
 */
public class OrdersModel extends TableLayoutModel {
    /** The ids of the columns a new orders layout shows: action, quantity, symbol, description, type, price, TIF, status, filled, average price, leaves. */
    static final int[] DEFAULT_COLUMNS = { 4118, 4161, 3005, 3020, 4154, 4159, 4173, 4010, 4113, 4100, 4108 };

    private final ClientSession session;
    private final Map<String, OrderRow> orders = new LinkedHashMap<String, OrderRow>();

    public OrdersModel(ClientSession session) {
        super(Layout.open("orders", OrderColumns.columns != null ? OrderColumns.columns : new ArrayList(),
                DEFAULT_COLUMNS, session), ColumnFactory.LAYOUT_BASED);
        this.session = session;
    }

    /** The columns of the orders layout. */
    public Columns getColumns() {
        return getLayout().getColumns();
    }

    /** The account (tag 1) of the order of the id, "" for an order it does not hold. */
    public String getAccountFor(String orderId) {
        OrderRow row = orders.get(orderId);
        return row == null || row.getAccount() == null ? "" : row.getAccount();
    }

    /** Takes an execution report (on the event thread): its order's row is updated, or added with the contract of the conid it names, else of its symbol. */
    public void processReport(Message report) {
        OrderRow row = orders.get(report.get(11));
        if (row == null) {
            ContractManager contracts = session.getContractManager();
            row = new OrderRow(report.get(6008) != null ? contracts.getReportedContract(report.get(55), report.get(100), Integer.parseInt(report.get(6008)))
                    : contracts.getContract(report.get(55), report.get(100)));
            orders.put(report.get(11), row);
        }
        row.update(report);
        setRows(new ArrayList<OrderRow>(orders.values()));
    }
}
