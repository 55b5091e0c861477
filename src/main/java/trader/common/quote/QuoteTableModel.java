/*
 * Keeps a single list of rows: contracts appended by addContracts and requests appended by rowFor,
 * in the order they arrive. Rows are matched by the identity of the contract or request they wrap.
 * A request's row is registered for that request's changes when the row is added, and
 * contractUpdated then redraws it through Logger2.runLater. The status column is worked out from
 * the request's state.
 */
package trader.common.quote;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jclient.ContractDetails;
import jclient.OrderContractDetails;
import jclient.OrderCreator;
import jclient.OrderRow;

import jfix.SideFormatter;

import ji18n.Language;

import jutils.Logger2;

import trader.common.data.ContractDataListener;
import trader.common.data.table.DisplayableRFQ;

/**
 * The rows of a quote table: the contracts quotes may be asked for, then the requests made, each
 * drawn again when its request changes.
 */
public class QuoteTableModel extends AbstractTableModel implements ContractDataListener {
    /**
     * Language keys that getColumnName translates. getValueAt relies on this order: 0 description,
     * 1 exchange, any other column the status.
     */
    private static final String[] COLUMNS = { "Description", "Exchange", "Status" };
    private final List<OrderRow> rows = new ArrayList<OrderRow>();

    /** Adds the contracts not shown yet. */
    public void addContracts(Iterable<ContractDetails> contracts) {
        // The index the first new row will get, so a single event covers every row appended: with
        // 3 rows and 2 new contracts it fires rows 3 to 4, and with no new contract nothing fires.
        int first = rows.size();
        for (ContractDetails contract : contracts) {
            if (find(contract) < 0) {
                rows.add(new OrderRow(contract));
            }
        }
        if (rows.size() > first) {
            fireTableRowsInserted(first, rows.size() - 1);
        }
    }

    /**
     * Compares with ==, so a distinct but equal object is not found. It scans in order and returns
     * -1 when the object is absent.
     */
    int find(ContractDetails order) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getOrder() == order) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the request, added at the end the first time. */
    public DisplayableRFQ rowFor(OrderContractDetails rfq) {
        // A request that is already shown keeps its row, and the listener is added only when the
        // row is first made, so calling this again doesn't register twice.
        int at = find(rfq);
        if (at < 0) {
            rows.add(new DisplayableRFQ(rfq));
            at = rows.size() - 1;
            fireTableRowsInserted(at, at);
            // Registered after the row exists, so a change reported at once finds it.
            rfq.addListener(this);
        }
        return (DisplayableRFQ) rows.get(at);
    }

    /** A request changed (its orders' states, its cancel): its row is drawn again. */
    public void contractUpdated(ContractDetails rfq) {
        // The row is looked up inside the deferred task, because rows can be added or removed
        // before it runs; a request whose row is gone by then fires nothing.
        Logger2.runLater(() -> {
            int row = find(rfq);
            if (row >= 0) {
                fireTableRowsUpdated(row, row);
            }
        });
    }

    public void onMessage(String message) {
        Logger2.log(message);
    }

    public OrderRow getRow(int row) {
        return rows.get(row);
    }

    /**
     * Only QuoteTable.removeRow calls this, and it skips negative indexes.
     */
    void removeRow(int row) {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return Language.get(COLUMNS[column]);
    }

    public Object getValueAt(int row, int column) {
        ContractDetails order = rows.get(row).getOrder();
        switch (column) {
            case 0:
                return order.getDescription(false);
            case 1:
                return order.getExchange();
            default:
                // A plain contract row has no status.
                if (!(order instanceof OrderContractDetails)) {
                    return "";
                }
                OrderContractDetails rfq = (OrderContractDetails) order;
                OrderCreator entered = rfq.getEnteredOrder();
                // The checks run in order: cancelled wins; else the entered order shows as its
                // side text, then for example 5 at 101.25, then its state; else the quote order's
                // state; else empty.
                return rfq.isCancelled() ? "Cancelled"
                        : entered != null ? SideFormatter.format(entered.getSide()) + " " + entered.getQuantity() + " at " + entered.getPrice() + " " + entered.getState()
                        : rfq.getQuoteOrder() != null ? String.valueOf(rfq.getQuoteOrder().getState()) : "";
        }
    }
}
