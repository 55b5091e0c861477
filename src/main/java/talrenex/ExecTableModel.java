package talrenex;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The trades window's rows: one PositionNode a contract, grouping its executions, told of each
 * execution of the session's trade registry; a row expands to its executions.
 */
@SuppressWarnings("serial")
public class ExecTableModel extends AbstractTableModel implements ExecManager.TradeListener {
    private final List<PositionNode> rows = new ArrayList<PositionNode>();
    private final ExecManager manager;

    public ExecTableModel(ExecManager manager) {
        this.manager = manager;
        for (TradeExecution execution : manager.getExecutions()) {
            onExecution(execution);
        }
        manager.addListener(this);
    }

    /** Adds the execution to the row of its contract, or makes a row for it. */
    public void onExecution(TradeExecution execution) {
        for (PositionNode row : rows) {
            if (row.containsNode(execution)) {
                fireTableRowsUpdated(row.getIndex(), row.getIndex());
                return;
            }
            if (sameContract(row.getNode(), execution)) {
                row.addChild(execution);
                return;
            }
        }
        PositionNode row = new PositionNode(this, execution);
        row.setIndex(rows.size());
        rows.add(row);
        if (execution.isComboLeg()) {
            manager.addToGroup(new Contract2(execution.getLeftText(), -1), row);
        }
        fireTableRowsInserted(row.getIndex(), row.getIndex());
    }

    private static boolean sameContract(TradeExecution a, TradeExecution b) {
        return a.getConid() == b.getConid() && jutils.Logger2.isEqual(a.getSymbolText(), b.getSymbolText())
                && a.getFormatter() == b.getFormatter();
    }

    /** A row's values changed (its executions were summed again). */
    public void nodeUpdated(PositionNode node) {
        int index = rows.indexOf(node);
        if (index >= 0) {
            fireTableRowsUpdated(index, index);
        }
    }

    public PositionNode getRowAt(int row) {
        return rows.get(row);
    }

    public ExecManager getNodeIndex() {
        return manager;
    }

    public ExecTableModel getRateSource() {
        return this;
    }

    /** The rate an execution's value is converted at into the account's currency. */
    public double getRate(TradeExecution execution) {
        return 1.0;
    }

    /** The format of a group's average price, or null for the contract's own price format. */
    public NumberFormat getNumberFormat() {
        return null;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return trader.common.tag.Tags.TRADE.getText();
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row).getSummary();
    }
}
