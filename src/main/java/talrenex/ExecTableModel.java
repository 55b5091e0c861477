package talrenex;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import jsetting.Settings;
import jutils.Logger2;
import mivalia.XmlGenerator;
import mivalia.XmlParser;

/**
 * The trades window's rows: one PositionNode a contract, grouping its executions, told of each
 * execution of the session's trade registry; a row expands to its executions. The columns are the
 * column manager's visible ones (ExecTableColumnMgr.initDefault), each cell the row's text for the
 * column's id.
 */
@SuppressWarnings("serial")
public class ExecTableModel extends AbstractTableModel {
    private final List<PositionNode> rows = new ArrayList<PositionNode>();
    private final List<PositionNode> view = new ArrayList<PositionNode>();
    private final ExecManager manager;
    private final ExecTableColumnMgr columnSettings;
    private final CellValueFormatter values = new CellValueFormatter();
    private int keyFilter = Integer.MIN_VALUE;
    private ExecSortKey sortKey = ExecSortKey.NULL;
    private boolean loading;
    private final List<String> accounts = new ArrayList<String>();
    private final List<trader.cm.ModelListener> accountListeners = new ArrayList<trader.cm.ModelListener>();
    private String account;

    /** The rows over the session's trades columns. */
    public ExecTableModel(ExecManager manager) {
        this(manager, jclient.ClientSession.getInstance().getExecColumnMgr());
    }

    /**
     * The columns of the layout saved as XML (trades.layout.xml in the settings directory), or the
     * default ones; the layout is saved again at each change of the columns.
     */
    public static ExecTableColumnMgr savedColumns() {
        ExecTableColumnMgr columns = new ExecTableColumnMgr(readLayout());
        columns.initDefault(ExecTableColumnCollection.MODE_BASIC);
        columns.addListener((o, arg) -> saveLayout(columns.getColumns()));
        return columns;
    }

    private static File layoutFile() {
        return Settings.configDirectory() == null ? null : new File(Settings.configDirectory(), "trades.layout.xml");
    }

    private static ExecTableColumnCollection readLayout() {
        File file = layoutFile();
        if (file != null && file.isFile()) {
            try {
                String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                return (ExecTableColumnCollection) XmlParser.read(xml, ExecTableColumnCollection.class);
            } catch (Exception e) {
                Logger2.logError("Layout " + file + " not read", e);
            }
        }
        return new ExecTableColumnCollection();
    }

    /** Writes the columns, their order, widths and choices, to the layout file. */
    private static void saveLayout(ExecTableColumnCollection columns) {
        File file = layoutFile();
        if (file != null) {
            try {
                Files.write(file.toPath(), XmlGenerator.getXml(columns).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                Logger2.logError("Layout " + file + " not saved", e);
            }
        }
    }

    public ExecTableModel(ExecManager manager, ExecTableColumnMgr columnSettings) {
        this.manager = manager;
        this.columnSettings = columnSettings;
        manager.addListener(new ExecTableDelegate(this));
    }

    /** The registry's executions follow: the rows are shown once they are all in. */
    void onBegin() {
        loading = true;
    }

    @SuppressWarnings("unchecked")
    void onData(Object executions) {
        for (TradeExecution execution : (List<TradeExecution>) executions) {
            onExecution(execution, true);
        }
    }

    /** The rows are shown on the event thread (ExecTableRunTask): at once when told there. */
    void onComplete() {
        loading = false;
        Logger2.runOnEventThread(new ExecTableRunTask(this));
    }

    static void update(ExecTableModel model) {
        model.rebuild();
    }

    /** Adds the execution to the row of its contract, or makes a row for it; one of another account than the one shown is left out. */
    public void onExecution(TradeExecution execution, boolean isNew) {
        if (columnSettings.getColumns().applySettings(execution)) {
            columnSettings.notifyListeners();
        }
        String code = execution.getAccountCode();
        if (code != null && !accounts.contains(code)) {
            accounts.add(code);
            for (trader.cm.ModelListener l : accountListeners) {
                l.onSelectionChanged();
            }
        }
        if (account != null && !account.equals(code)) {
            return;
        }
        for (PositionNode row : rows) {
            if (row.containsNode(execution)) {
                nodeUpdated(row);
                return;
            }
            if (sameContract(row.getNode(), execution)) {
                row.addChild(execution);
                if (row.isSelected()) {
                    rebuild();
                }
                return;
            }
        }
        PositionNode row = new PositionNode(this, execution);
        row.setIndex(rows.size());
        rows.add(row);
        if (execution.isComboLeg()) {
            manager.addToGroup(new Contract2(execution.getLeftText(), -1), row);
        }
        rebuild();
    }

    /** The position row of the execution's contract, or null. */
    public PositionNode findRow(TradeExecution execution) {
        for (PositionNode row : rows) {
            if (sameContract(row.getNode(), execution)) {
                return row;
            }
        }
        return null;
    }

    private static boolean sameContract(TradeExecution a, TradeExecution b) {
        return a.getConid() == b.getConid() && jutils.Logger2.isEqual(a.getTextP(), b.getTextP())
                && a.getFormatter() == b.getFormatter();
    }

    /** The rows shown: the position rows in sort order, an expanded one followed by its executions. */
    private void rebuild() {
        if (loading) {
            return;
        }
        List<PositionNode> sorted = new ArrayList<PositionNode>(rows);
        sorted.sort(sortKey::compare);
        for (PositionNode shown : view) {
            if (shown.getParent() != null) {
                shown.propagate();
            }
        }
        view.clear();
        for (PositionNode row : sorted) {
            if (keyFilter != Integer.MIN_VALUE && row.getNode().getTrailingKeyIndex() != keyFilter) {
                continue;
            }
            view.add(row);
            if (row.isSelected()) {
                for (TradeExecution execution : row.getChildren()) {
                    view.add(new PositionNode(this, execution, row));
                }
            }
        }
        fireTableDataChanged();
    }

    /** The accounts of the executions so far, in the order they came. */
    public List<String> getAccounts() {
        return accounts;
    }

    /** The listener is told when an execution of a new account comes. */
    public void addAccountListener(trader.cm.ModelListener l) {
        accountListeners.add(l);
    }

    /** Only the executions of the account are shown, of all for null. */
    public void setAccount(String account) {
        this.account = account;
        reload();
    }

    /** The rows are made again from the trade registry's executions. */
    public void reload() {
        for (PositionNode row : rows) {
            manager.removeView(row);
        }
        rows.clear();
        onBegin();
        onData(manager.getExecutions());
        onComplete();
    }

    /** A row's values changed (its executions were summed again). */
    public void nodeUpdated(PositionNode node) {
        int index = view.indexOf(node);
        if (index >= 0) {
            fireTableRowsUpdated(index, index);
        }
    }

    /** A position row shows its executions under it. */
    public void expand(PositionNode node) {
        if (node.getParent() == null && !node.isSelected()) {
            node.setSelected(true);
            rebuild();
        }
    }

    public void collapse(PositionNode node) {
        PositionNode row = node.getParent() == null ? node : node.getParent();
        if (row.isSelected()) {
            row.setSelected(false);
            rebuild();
        }
    }

    /** A position row's executions are to be shown; an execution's row has none of its own. */
    public boolean requestDetails(PositionNode node) {
        return node.getParent() == null;
    }

    /** The executions are all in the registry: the rows are there at once. */
    public void loadDetails(Runnable callback) {
        callback.run();
    }

    /** Only the rows of the trailing key of this index show; the same key again shows all rows. */
    public void filterByKey(int keyIndex) {
        keyFilter = keyFilter == keyIndex ? Integer.MIN_VALUE : keyIndex;
        rebuild();
    }

    /** Sorts the position rows by the column; the same column again turns the direction. */
    public void sortBy(ColumnInfo column) {
        if (column == null) {
            return;
        }
        if (sortKey.getColId() == column.getColId()) {
            sortKey.toggleDirection();
        } else {
            sortKey = new ExecSortKey(column.getColId(), true);
        }
        rebuild();
    }

    public int indexOf(PositionNode node) {
        return view.indexOf(node);
    }

    public PositionNode getNode(int row) {
        return row >= 0 && row < view.size() ? view.get(row) : null;
    }

    public PositionNode getRowAt(int row) {
        return rows.get(row);
    }

    public boolean isSelectableRow(int row) {
        return row >= 0 && row < view.size();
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

    public ExecTableColumnMgr getColumnSettings() {
        return columnSettings;
    }

    public ExecTableColumnCollection getColumnSet() {
        return columnSettings.getColumns();
    }

    public int getColumnWidth(int column) {
        return getColumnSet().getVisibleColumn(column).getWidth();
    }

    public void setColumnWidth(int column, int width) {
        getColumnSet().getVisibleColumn(column).setWidth(width);
    }

    /** Aligns the cell as its column says; an execution's row is indented under its position. */
    public Component prepareCell(JTable table, Component c, int row, int column, boolean selected) {
        if (c instanceof JLabel) {
            JLabel label = (JLabel) c;
            label.setHorizontalAlignment(getColumnSet().getVisibleColumn(table.convertColumnIndexToModel(column)).getAlignment());
            PositionNode node = getNode(row);
            label.setBorder(node != null && node.getParent() != null && column == 0
                    ? javax.swing.BorderFactory.createEmptyBorder(0, 12, 0, 0) : null);
        }
        return c;
    }

    /** The cell's whole text, which a narrow column cuts. */
    public String getToolTip(int row, int column, MouseEvent event) {
        Object value = getValueAt(row, column);
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }

    public int getRowCount() {
        return view.size();
    }

    public int getColumnCount() {
        return getColumnSet().getVisibleColumnCount();
    }

    public String getColumnName(int column) {
        return getColumnSet().getVisibleColumn(column).getTitle();
    }

    public Object getValueAt(int row, int column) {
        return values.format(getColumnSet().getVisibleColumn(column).getColId(), view.get(row));
    }
}
