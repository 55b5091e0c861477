package jalrotor.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import feature.slb.LendingEntry;
import feature.slb.Portfolio;

import jalrotor.AccountType;
import jalrotor.PortfolioContext;

import jclient.ClientSession;
import jclient.ContractDetails;

import jfix.Symbol;

import jtable.basic.BaseTableModel;
import jtable.basic.ColumnList;

import portfolio.PortfolioEvent;

import portfolio2.ControlFlags;

import trader.common.data.ContractDetailsCallback;

/**
 * The rows of an account portfolio table: a PortfolioRow a holding of the account's portfolio,
 * in the order they came or sorted by a column; a holding's stock-loan lots show as detail rows
 * under it while it is expanded. The portfolio's changes reach the rows through the event handler,
 * on the event thread.
 */
public class PortfolioTableModel extends BaseTableModel implements ChangeListener {
    private final PortfolioType type;
    private final PortfolioContext context;
    private final PortfolioEventHandler handler = new PortfolioEventHandler(this);
    private boolean sorted;
    private boolean ascending;
    private int sortColumn;

    public PortfolioTableModel(ColumnList columns, AccountType accountType, PortfolioType type, PortfolioContext context) {
        super(columns);
        this.type = type;
        this.context = context;
        context.addPortfolioListener(this);
        handler.add(new PortfolioEvent(context, PortfolioEvent.RELOAD, null));
    }

    public PortfolioContext getDataSource() {
        return context;
    }

    public void stateChanged(ChangeEvent e) {
        handler.add(e);
    }

    private List rows() {
        return getColumnModel();
    }

    public PortfolioRow getPortfolioRow(int row) {
        return (PortfolioRow) getRow(row);
    }

    /** Rebuilds the rows from the portfolio's holdings. */
    public void reload() {
        rows().clear();
        for (ControlFlags holding : context.getHoldings()) {
            rows().add(new PortfolioRow(holding, this));
        }
        resort();
    }

    /** A holding updated: its row is repainted, or a new one added. */
    static void processEvent(PortfolioTableModel model, Object data) {
        for (Object row : model.rows()) {
            if (((PortfolioRow) row).getHolding() == data) {
                return;
            }
        }
        model.rows().add(new PortfolioRow((ControlFlags) data, model));
        model.resort();
    }

    /** Asks the session for the holding's contract: the one defined by its conid, else its symbol's definitions. */
    void requestDetails(final ControlFlags holding, final ContractDetailsCallback callback) {
        final ClientSession session = ClientSession.getInstance();
        ContractDetails known = session.getContractManager().getContract(holding.getContractId());
        if (known != null) {
            holding.setContractDetails(known);
            callback.onDetails(known);
            return;
        }
        Symbol request = new Symbol();
        request.setSymbol(holding.getName());
        session.requestContractDetails(request, (definition, client, order) -> {
            ContractDetails details = session.getContractManager().getContract(holding.getContractId());
            if (details != null) {
                holding.setContractDetails(details);
                callback.onDetails(details);
            } else {
                callback.onError("No contract " + holding.getContractId() + " of " + holding.getName());
            }
        });
    }

    public boolean isSorted() {
        return sorted;
    }

    public int getSortColumn() {
        return sortColumn;
    }

    /** Sorts the rows by the column (a PortfolioTableColumn id), up or down. */
    public void sort(boolean ascending, int column) {
        this.sorted = true;
        this.ascending = ascending;
        this.sortColumn = column;
        resort();
    }

    /** The rows in the order they came. */
    void unsort() {
        sorted = false;
        reload();
    }

    private void resort() {
        if (sorted) {
            Comparator<Object> order = Comparator.comparing(row -> sortKey((PortfolioRow) row, sortColumn));
            Collections.sort(rows(), ascending ? order : order.reversed());
        }
        fireTableDataChanged();
    }

    /** What a column sorts by: text for the description and security type (id 0), amounts for the others. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static Comparable sortKey(PortfolioRow row, int column) {
        switch (column) {
            case PortfolioTableColumn.DESCRIPTION_COLUMN:
                return String.valueOf(row.getName());
            case 0:
                return String.valueOf(row.getStatus());
            case PortfolioTableColumn.POSITION_COLUMN:
                return row.getHolding().getExactPosition();
            case PortfolioTableColumn.MARKET_VALUE_COLUMN:
                return row.getMarketValue();
            case PortfolioTableColumn.MARKET_PRICE_COLUMN:
                return row.getHolding().getMarketPrice();
            case PortfolioTableColumn.UNREALIZED_PNL_COLUMN:
                return row.getCost();
            case PortfolioTableColumn.REALIZED_PNL_COLUMN:
                return row.getPrice();
            default:
                return String.valueOf(row.getCurrency());
        }
    }

    /** Only the primary account's rows expand into their stock-loan lots. */
    public boolean isCollapsible() {
        return type == PortfolioType.PRIMARY;
    }

    /** Shows the holding's stock-loan lots under its row. */
    void expand(PortfolioRow row, ControlFlags holding) {
        int at = rows().indexOf(row);
        List<PortfolioRow> details = new ArrayList<PortfolioRow>();
        for (Object entry : holding.getLendingEntries()) {
            PortfolioRow detail = new PortfolioRow(holding, this);
            LendingEntry lot = (LendingEntry) entry;
            detail.setDetail(new Portfolio(lot.getId(), lot.getId(), holding.getPosition(), holding.getAverageCost()));
            details.add(detail);
        }
        rows().addAll(at + 1, details);
        row.setActive(true);
        fireTableDataChanged();
    }

    /** Removes the detail rows of the holding, from the row index on. */
    void collapse(int from, ControlFlags holding) {
        for (int i = rows().size() - 1; i >= from; i--) {
            PortfolioRow row = (PortfolioRow) rows().get(i);
            if (row.getHolding() == holding && row.hasDetail()) {
                rows().remove(i);
            }
        }
        fireTableDataChanged();
    }
}
