/*
 * Wraps a Hub table of the model's rows and the layout's visible columns in a panel, and wires it
 * up. A popup trigger selects the row under the pointer and shows a menu chosen by portfolio type.
 * A header click goes to the clicked column's own handler, and a header drag rewrites the layout's
 * column order. Each settled selection change is pushed to the selection listeners. The menu's
 * listeners act through package-private methods that work on getSelectedRows, and the
 * data-changing ones then fire one data change on the model.
 */
package jalrotor.portfolio;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import jalrotor.AccountType;
import jalrotor.PortfolioContext;
import jalrotor.ValueFormat;

import jclient.ClientSession;
import jclient.TickerRow;

import jhotkey.selection.Selection;
import jhotkey.selection.SelectionEvent;
import jhotkey.selection.SelectionItem;
import jhotkey.selection.SelectionListener;
import jhotkey.selection.SelectionSource;

import jsetting.IContentProvider;

import jtable.basic.Hub;
import jtable.basic.IColumn;

import trader.action.TagAction;
import trader.common.tag.Tag;

/**
 * The account portfolio table: the layout's visible columns over the model's rows, a popup menu
 * of row actions (the full menu for the primary account, the liquidation menu for others), a
 * click on a header sorts by it, a header drag moves the layout's columns.
 * flowMode and debugState are switches nothing sets: they stay 0.
 */
public class PortfolioView extends JPanel implements SelectionSource, jtable.expandable.ExpansionSupport.Expandable {
    public static int flowMode;
    public static int debugState;

    /**
     * The column order and visibility the user edits: handleDrag and chooseColumns write into it,
     * and the model's columns are reset from its visible columns.
     */
    private final PortfolioLayout layout;
    private final PortfolioTableModel model;
    /**
     * canTransfer allows a transfer only when this is AccountType.PRIMARY.
     */
    private final AccountType accountType;
    private final Hub table;
    private final PortfolioContextMenu menu;
    /**
     * Copy-on-write, so a listener may add or remove listeners while fireSelection is iterating
     * without a ConcurrentModificationException.
     */
    private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<SelectionListener>();
    /**
     * Handed out by getLayoutAction; performing it opens the column chooser dialog.
     */
    private final TagAction layoutAction = new TagAction(new Tag("Layout...")) {
        public void perform(ActionEvent e) {
            chooseColumns();
        }
    };

    public PortfolioView(IContentProvider provider, PortfolioLayout layout, PortfolioTableModel model,
            AccountType accountType, PortfolioType type, PortfolioContext dataSource) {
        super(new BorderLayout());
        this.layout = layout;
        this.model = model;
        this.accountType = accountType;
        // The column model is built from the model's current columns, with each column's
        // resizability applied, before the table exists.
        table = new Hub(model, columnModel());
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // PRIMARY gets the full menu; every other type gets the liquidation menu, whose flag is
        // true for FX and STANDARD and false for SECONDARY.
        menu = type == PortfolioType.PRIMARY ? new FullPortfolioMenu(this, this)
                : new LiquidationPortfolioMenu(this, this, type != PortfolioType.SECONDARY);
        // Both press and release are listened to because Swing platforms differ in which of the
        // two is the popup trigger; showMenu filters with isPopupTrigger.
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // columnAtPoint gives -1 for header space past the last column, so such clicks are
                // ignored; the cast requires each column's identifier to be a
                // PortfolioTableColumn.
                int column = table.columnAtPoint(e.getPoint());
                if (column >= 0) {
                    ((PortfolioTableColumn) table.getColumnModel().getColumn(column).getIdentifier()).onHeaderClick(table, e);
                }
            }
        });
        table.getTableHeader().addMouseMotionListener(new HeaderDragHandler(this));
        model.addTableModelListener(new PortfolioTableListener(this));
        // Only settled changes fire, so dragging a selection over five rows sends one event at the
        // end rather than one per step.
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                fireSelection();
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        ClientSession.getInstance().getConfig().addListener(new ConfigChangeListener(this));
    }

    /** The holdings of the rows now expanded. */
    List<Object> getExpansionState() {
        // A row counts as expanded when isActive is true; one holding is collected per active row,
        // so a holding shared by two active rows appears twice.
        List<Object> state = new ArrayList<Object>();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getPortfolioRow(i).isActive()) {
                state.add(model.getPortfolioRow(i).getHolding());
            }
        }
        return state;
    }

    /** Expands the collapsed row of the holding. */
    public void expand(Object holding) {
        // Holdings are matched by identity (==), not equals; only the first row that matches and
        // has neither a detail nor the active mark is expanded.
        for (int i = 0; i < model.getRowCount(); i++) {
            PortfolioRow row = model.getPortfolioRow(i);
            if (row.getHolding() == holding && !row.hasDetail() && !row.isActive()) {
                model.expand(row, row.getHolding());
                return;
            }
        }
    }

    /** The row under a popup trigger is selected, the menu follows its state and shows. */
    private void showMenu(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 below the last row, so a popup over empty table space shows nothing.
        if (!e.isPopupTrigger() || row < 0) {
            return;
        }
        // A right-click inside an existing multi-row selection keeps it, so the menu's actions
        // apply to every selected row; a click outside replaces the selection with that one row.
        if (!table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        // The menu's state comes from the clicked row only, even when several rows are selected.
        menu.updateState(model.getPortfolioRow(row));
        menu.show(table, e.getX(), e.getY());
    }

    public Hub getTable() {
        return table;
    }

    public PortfolioTableModel getTableModel() {
        return model;
    }

    public javax.swing.JPopupMenu getMenu() {
        return menu;
    }

    List<PortfolioRow> getSelectedRows() {
        List<PortfolioRow> rows = new ArrayList<PortfolioRow>();
        // The table gives view indexes; converting each one keeps the right model rows when the
        // table's row order differs from the model's.
        for (int row : table.getSelectedRows()) {
            rows.add(model.getPortfolioRow(table.convertRowIndexToModel(row)));
        }
        return rows;
    }

    public Selection[] getSelections() {
        List<Selection> selections = new ArrayList<Selection>();
        // Rows without a callback are left out, so the array can be shorter than the selection, or
        // empty.
        for (final PortfolioRow row : getSelectedRows()) {
            if (row.getCallback() != null) {
                selections.add(() -> row.getCallback());
            }
        }
        return selections.toArray(new Selection[0]);
    }

    public boolean isReady() {
        return true;
    }

    public void addListener(SelectionListener listener) {
        selectionListeners.add(listener);
    }

    public void removeListener(SelectionListener listener) {
        selectionListeners.remove(listener);
    }

    /** Tells the listeners the items of the rows now selected. */
    private void fireSelection() {
        // Listeners get one event with the items of every selection, flattened in selection order;
        // an empty selection still sends an event with no items.
        List<SelectionItem> items = new ArrayList<SelectionItem>();
        for (Selection selection : getSelections()) {
            items.addAll(Arrays.asList(selection.getItems()));
        }
        SelectionEvent event = new SelectionEvent(items.toArray(new SelectionItem[0]));
        for (SelectionListener listener : selectionListeners) {
            listener.onSelection(event);
        }
    }

    /** The rows changed: the table repaints them, the selection stays. */
    void onTableStructureChanged() {
        table.repaint();
    }

    /** Marks the selected stock-loan lots active or not. */
    void setActivated(boolean activated) {
        for (PortfolioRow row : getSelectedRows()) {
            row.setActive(activated);
        }
        // One data change is fired after all the rows are changed, rather than one per row.
        model.fireTableDataChanged();
    }

    /** Marks the selected holdings to be liquidated last, or not. */
    void setLastToLiquidate(boolean last) {
        for (PortfolioRow row : getSelectedRows()) {
            // The holding's tradable flag carries the mark: SetLiquidationListener passes true and
            // RemoveLiquidationListener passes false.
            row.getHolding().setTradable(last);
        }
        model.fireTableDataChanged();
    }

    /** Shows the selected holding's position and values. */
    void showPosition() {
        // One modal dialog per selected row, each blocking until closed, so three selected rows
        // show three dialogs in turn.
        for (PortfolioRow row : getSelectedRows()) {
            JOptionPane.showMessageDialog(this, row.getName() + ": " + ValueFormat.format(row.getHolding().getExactPosition())
                    + " @ " + ValueFormat.format(row.getHolding().getAverageCost()) + ", " + ValueFormat.format(row.getMarketValue())
                    + " " + row.getCurrency(), row.getName(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Opens the Portfolio page (portfolio.PortfolioPage). */
    void openPortfolioPage() {
        ClientSession.getInstance().getFactoryRegistry().lookup(portfolio.PortfolioPage.class).getHandle().show(null);
    }

    /** Adds a ticker row of each selected holding's contract to the session's ticker table. */
    void createTickers() {
        // Goes over getSelections, so rows without a callback add no ticker row.
        for (Selection selection : getSelections()) {
            ClientSession.getInstance().getTickerRows().add(new TickerRow(0, true, selection.getContract()));
        }
    }

    /** An item whose service the server does not offer says so. */
    void unserved(ActionEvent e) {
        JOptionPane.showMessageDialog(this, ((javax.swing.JMenuItem) e.getSource()).getText() + ": the server offers no such service.");
    }

    static boolean canTransfer(PortfolioView view, PortfolioRow row) {
        // All three must hold: a primary-account view, at least two session accounts, and a
        // non-zero position; a flat position (0) never qualifies.
        return view.accountType == AccountType.PRIMARY && ClientSession.getInstance().getAccounts().size() > 1
                && row.getHolding().getExactPosition() != 0;
    }

    static AccountType getAccountType(PortfolioView view) {
        return view.accountType;
    }

    static PortfolioView getDragSupport(PortfolioView view) {
        return view;
    }

    /** A header drag moved a column: the layout takes the table's order of its columns. */
    void handleDrag(MouseEvent e) {
        // The table's column order after the drag, taken from each column's identifier.
        List<IColumn> shown = new ArrayList<IColumn>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            shown.add((IColumn) table.getColumnModel().getColumn(i).getIdentifier());
        }
        // Example: the layout is [A, B, C, D] with B hidden, and the table shows [C, A, D]. The
        // slots of A, C and D (0, 2, 3) receive C, A and D in turn, giving [C, B, A, D], so hidden
        // columns keep their places. The table must show exactly the layout's shown columns, or
        // shown.get runs past its end.
        int next = 0;
        for (int i = 0; i < layout.size(); i++) {
            if (shown.contains(layout.get(i))) {
                layout.set(i, shown.get(next++));
            }
        }
    }

    static TagAction getLayoutAction(PortfolioView view) {
        return view.layoutAction;
    }

    /** Shows or hides the layout's columns as the user ticks them. */
    private void chooseColumns() {
        // One check box per layout column, in layout order and ticked when the column is visible;
        // boxes.get(i) later lines up with layout column i because of this order.
        List<JCheckBox> boxes = new ArrayList<JCheckBox>();
        for (int i = 0; i < layout.size(); i++) {
            PortfolioTableColumn column = (PortfolioTableColumn) layout.get(i);
            boxes.add(new JCheckBox(column.getTitle(), column.isVisible()));
        }
        // Cancel or closing the dialog changes nothing.
        if (JOptionPane.showConfirmDialog(this, boxes.toArray(), "Layout", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            for (int i = 0; i < layout.size(); i++) {
                layout.setColumnVisible(layout.getColumn(i), boxes.get(i).isSelected());
            }
            // The model's columns are reset from the layout first, and only then is a fresh column
            // model built from them and set on the table, so the table's columns match the
            // model's.
            model.setColumns(layout.getVisibleColumns());
            table.setColumnModel(columnModel());
        }
    }

    /** The table's columns of the model's, each resizable as its column says. */
    private javax.swing.table.TableColumnModel columnModel() {
        // Resizability is copied from each PortfolioTableColumn's own flag onto its Swing column;
        // the cast requires every identifier to be one.
        javax.swing.table.TableColumnModel columns = model.getColumns().toColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            columns.getColumn(i).setResizable(((PortfolioTableColumn) columns.getColumn(i).getIdentifier()).isResizable());
        }
        return columns;
    }

    static void refresh(PortfolioView view) {
        view.model.reload();
    }
}
