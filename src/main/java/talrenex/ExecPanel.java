package talrenex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import jclient.ChangeNotifier;
import jclient.ClientSession;
import jclient.FontListener;

import jtscomponents.FileChooserDialog;
import jtscomponents.Fonts;

import jutils.Logger2;

import trader.common.tag.ActionTag;
import trader.common.tag.ColumnTags;
import trader.common.tag.Tags;

/**
 * The trades panel: the executions' table (ExecTable2 over ExecTableModel) over the trade summary
 * (ExecutionSummaryTable, a row a contract). The table is made once the trades window is there,
 * since it looks the panel up through the session's trades window; a click on a row's trailing key
 * shows only the rows of that key; Ctrl+C (the execution hot keys) copies the selected rows. A
 * summary row's popup menu or a double click on it shows the contract's executions in the table;
 * the header menu's Export writes the summary to a file; Allocate opens the allocation split of the
 * selected position. The toolbar's combo chooses the account whose executions the table shows (all,
 * or one of the accounts the executions came for, the list made again when a new one comes);
 * Refresh makes the rows again from the trade registry.
 */
@SuppressWarnings("serial")
public class ExecPanel extends JPanel {
    private final ExecTableModel model;
    private ExecTable2 table;
    private final TradeCopyAction copyAction = new TradeCopyAction(this);
    private final TradeSummaryTable summary = new TradeSummaryTable(null);
    private final ExecutionSummaryTable summaryTable = new ExecutionSummaryTable(null, summary);
    private final Action groupAction = new AbstractAction(ColumnTags.GROUP_POPUP_ITEM.getText()) {
        public void actionPerformed(ActionEvent e) {
            showGroup();
        }
    };
    private JPopupMenu popupMenu;
    private final ExecutionAction allocateAction = new ExecutionAction(this, Tags.ALLOCATE);
    /** The combo's first item: the executions of every account. */
    private static final String ALL_ACCOUNTS = "All";
    private final JComboBox<Object> combo = new JComboBox<Object>();
    private final Source dataSource = new Source();
    private final RefreshAction refreshAction = new RefreshAction(this, new ActionTag("Refresh"), null);

    public ExecPanel(ExecTableModel model) {
        super(new BorderLayout());
        this.model = model;
    }

    void createTable() {
        if (table == null) {
            table = new ExecTable2(model);
            table.setClickHandler(model::filterByKey);
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(summaryTable));
            split.setResizeWeight(0.7);
            add(split, BorderLayout.CENTER);
            JToolBar tools = new JToolBar();
            tools.setFloatable(false);
            tools.add(allocateAction);
            tools.add(combo);
            tools.add(refreshAction);
            add(tools, BorderLayout.NORTH);
            combo.addActionListener(new ComboSelectListener(this));
            dataSource.addObserver(new OwnerUpdateObserver(this));
            ComboBoxSync sync = new ComboBoxSync(this);
            model.addAccountListener(sync);
            sync.onSelectionChanged();
            new ExecutionFrameHotkeyMgr(this).install(table);
            summaryTable.addMouseListener(new PopupMenuMouseListener(this));
            table.setContextMenuHandler(() -> {
                JMenuItem export = new JMenuItem(Tags.EXPORT.getText());
                export.addActionListener(e -> exportSummary());
                return export;
            });
        }
    }

    /** The panel's action (Allocate): the allocation split of the selected position. */
    static void performAction(ExecPanel panel) {
        int row = panel.table.getSelectedRow();
        PositionNode node = panel.model.getNode(row);
        if (node == null) {
            return;
        }
        PositionNode position = node.getParent() == null ? node : node.getParent();
        CommissionTableModel split = new CommissionTableModel(ClientSession.getInstance(), position);
        JTable rows = new JTable(split);
        for (int col = 0; col < split.getColumnCount(); col++) {
            rows.getColumnModel().getColumn(col).setPreferredWidth(split.getColumnWidth(col));
        }
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(panel), Tags.ALLOCATE.getText());
        dialog.add(new JScrollPane(rows));
        dialog.pack();
        dialog.setLocationRelativeTo(panel);
        dialog.setVisible(true);
    }

    /** Selects the rows of the combination legs that share the selected row's key. */
    void onShowLegs() {
        PositionNode node = model.getNode(table.getSelectedRow());
        if (node == null) {
            return;
        }
        table.clearSelection();
        for (PositionNode leg : ClientSession.getInstance().getExecManager().lookup(new Contract2(node.getNode().getLeftText(), -1)).getLeaves()) {
            int index = model.indexOf(leg);
            if (index >= 0) {
                table.addRowSelectionInterval(index, index);
            }
        }
    }

    /** The popup menu is made again the next time it shows. */
    static void updateMenu(ExecPanel panel) {
        panel.popupMenu = null;
    }

    static JComboBox<Object> getCombo(ExecPanel panel) {
        return panel.combo;
    }

    /** The combo's items: all accounts, then each account the executions came for. */
    static Vector<Object> getItems(ExecPanel panel) {
        Vector<Object> items = new Vector<Object>();
        items.add(ALL_ACCOUNTS);
        items.addAll(panel.model.getAccounts());
        return items;
    }

    /** The item chosen becomes the current account of the panel's data source. */
    static void select(ExecPanel panel, Object item) {
        panel.dataSource.setCurrent(item);
    }

    Source getDataSource() {
        return dataSource;
    }

    /** The table shows the executions of the account, of all for ALL_ACCOUNTS. */
    void applyUpdate(Object account) {
        model.setAccount(account == null || ALL_ACCOUNTS.equals(account) ? null : account.toString());
    }

    /** The rows are made again from the trade registry's executions. */
    void refresh() {
        model.reload();
        summary.refresh();
    }

    /** The account the panel shows; its observers are told at each change. */
    static class Source extends ChangeNotifier {
        private Object current;

        Object getCurrent() {
            return current;
        }

        void setCurrent(Object item) {
            if (!Logger2.equal(current, item)) {
                current = item;
                notifyObservers();
            }
        }
    }

    /** Writes the summary, tab-separated, to the file the user picks. */
    void exportSummary() {
        FileChooserDialog dialog = new FileChooserDialog(ClientSession.getInstance().getDataDir());
        if (dialog.showSaveDialog(this) == FileChooserDialog.APPROVE_OPTION) {
            summary.exportToFile(dialog.getSelectedFile().getPath());
        }
    }

    public ExecTable2 getTable() {
        return table;
    }

    public ExecutionSummaryTable getSummaryTable() {
        return summaryTable;
    }

    static jhotkey.HotkeyAction getCopyAction(ExecPanel panel) {
        return panel.copyAction;
    }

    /** Rows are selected to copy. */
    static boolean canCopy(ExecPanel panel) {
        return panel.table != null && panel.table.getSelectedRowCount() > 0;
    }

    /** The selected rows go to the clipboard, a line a row, its cells tab-separated. */
    public void onCopy() {
        table.copySelectionToClipboard();
    }

    /** The summary row selected, or null. */
    ExecGroup getSelectedGroup() {
        int row = summaryTable.getSelectedRow();
        return row < 0 ? null : (ExecGroup) summary.getRowItem(summaryTable.convertRowIndexToModel(row));
    }

    /** Shows the selected summary row's executions: its position row, expanded and selected. */
    void showGroup() {
        ExecGroup group = getSelectedGroup();
        PositionNode row = group == null ? null : model.findRow(group.getReport());
        if (row != null) {
            model.expand(row);
            int index = model.indexOf(row);
            table.setRowSelectionInterval(index, index);
        }
    }

    void handleDoubleClick(MouseEvent e) {
        showGroup();
    }

    Action getGroupAction() {
        return groupAction;
    }

    Action getPopupAction() {
        return groupAction;
    }

    JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    Component getPopupInvoker() {
        return summaryTable;
    }

    /** The panel's listeners hear of each change of the application's font. */
    public void addFontListener(FontListener listener) {
        ClientSession.getInstance().getFontManager().registerListener(listener);
    }

    public void removeFontListener(FontListener listener) {
        ClientSession.getInstance().getFontManager().unregisterListener(listener);
    }

    /** The panel has no font of its own: its table takes the application's. */
    public Font getTableFont() {
        return Fonts.UNSET;
    }
}
