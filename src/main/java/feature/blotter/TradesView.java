/*
 * Builds a table model of the trade registry's executions that the blotter panel's filter accepts.
 * It registers as the registry's listener and rebuilds its rows from the whole registry on
 * construction and on each execution. The panel is read through the context at each rebuild, so
 * while no panel is set every execution shows.
 */
package feature.blotter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import talrenex.ExecManager;
import talrenex.ExecutionListener;
import talrenex.TradeExecution;

/** The blotter's trades: the executions of the session's trade registry that pass the blotter's filter. */
@SuppressWarnings("serial")
class TradesView extends AbstractTableModel implements ExecutionListener {
    private static final String[] COLUMNS = { "Time", "Account", "Action", "Quantity", "Symbol", "Price", "Key" };

    private final BlotterContext context;
    private final ExecManager registry;
    /**
     * The shown executions, in the registry's order; applyFilter replaces them all.
     */
    private final List<TradeExecution> rows = new ArrayList<TradeExecution>();

    TradesView(BlotterContext context, ExecManager registry) {
        this.context = context;
        this.registry = registry;
        registry.addListener(this);
        applyFilter();
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Batch callbacks are ignored; the rows follow only single executions.
     */
    public void onBegin() {
    }

    public void onData(Object executions) {
    }

    public void onComplete() {
    }

    /**
     * New and updated executions alike trigger a full refilter.
     */
    public void onExecution(TradeExecution execution, boolean isNew) {
        applyFilter();
    }

    /** Takes the registry's executions again, those the filter lets through. */
    void applyFilter() {
        rows.clear();
        for (TradeExecution execution : registry.getExecutions()) {
            if (context.getPanel() == null || context.getPanel().matchesMessage(execution)) {
                rows.add(execution);
            }
        }
        // One data-changed event after the rebuild makes the table read the row count and cells
        // afresh.
        fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        TradeExecution execution = rows.get(row);
        switch (column) {
            case 0: return jutils.DateUtil.formatTimestamp(execution.getTransactTime());
            case 1: return execution.getAccountCode();
            case 2: return execution.getSideText();
            case 3: return execution.getSideCode();
            case 4: return execution.getTextP();
            case 5: return execution.getLastShares();
            // The last column, Key, shows the trailing key's single text, or an empty string when
            // the execution has none.
            default: return execution.getTrailingKey() != null ? execution.getTrailingKey().getSingleText() : "";
        }
    }
}
