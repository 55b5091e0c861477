/*
 * Shows the root level's groups and the selected group's first sub level as two single-selection
 * lists, above a split of the filtered orders table and the execution summary. Picking a list item
 * calls chosen, which records a navigation in the controller's history. refreshLevel fills the
 * lists again from that history, then refilters the orders table and re-enables Back and Forward.
 * While it runs, the updating flag stops the selection events it causes from becoming navigations.
 * The toolbar finds this view's four actions by their class through getItem.
 */
package feature.company.fundamentals.logic;

import talrenex.ExecutionSummaryTable;
import talrenex.TradeSummaryTable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import feature.company.fundamentals.types.GroupItem;
import feature.company.fundamentals.types.LevelItem;
import feature.company.fundamentals.types.NavigationLevel;

import jclient.OrderInfo;
import jclient.OrderRow;
import jclient.TableRow;

import ji18n.Language;

import jsetting.IContentProvider;

import jtable.layout.TableLayoutView;

/**
 * The fundamentals window's content: the root level's groups beside the selected group's
 * contracts; choosing an item navigates to it; under them the orders of the contract shown. Its toolbar's Back, Forward and Config items are
 * its own actions. Under the orders, the summary of the window's executions (its execution filter). Each list and
 * table asks room for as many rows as a list shows.
 */
public class FundamentalsView extends JPanel implements ToolbarHost, ToolbarHost.ItemProvider, IContentProvider {
    private final FundamentalsController owner;
    private final JList<LevelItem> groups = new JList<LevelItem>();
    private final JList<LevelItem> contracts = new JList<LevelItem>();
    private final BackAction back = new BackAction(this);
    private final ForwardAction forward = new ForwardAction(this);
    private final ConfigAction config = new ConfigAction(this);
    private final ContractsAction choose = new ContractsAction(this);
    private final OrdersTable table;
    private final ExecutionSummaryTable trades;
    /**
     * True only while refreshLevel fills the lists again, because setListData and setSelectedValue
     * fire selection events that chosen must ignore, or a refresh would record a navigation.
     */
    private boolean updating;

    FundamentalsView(FundamentalsController owner) {
        super(new BorderLayout());
        this.owner = owner;
        this.table = new OrdersTable(owner);
        this.trades = new ExecutionSummaryTable(null, new TradeSummaryTable(new FundamentalsFilter(owner)));
        for (JTable shown : new JTable[] {table, trades}) {
            // Height is the groups list's visible row count times the table's own row height. With
            // JList's default of 8 rows and JTable's default row height of 16, each table asks for
            // 600 by 128 pixels.
            shown.setPreferredScrollableViewportSize(new Dimension(600, groups.getVisibleRowCount() * shown.getRowHeight()));
        }
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(new JScrollPane(groups));
        lists.add(new JScrollPane(contracts));
        JSplitPane views = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(trades));
        add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, lists, views), BorderLayout.CENTER);
        // Any change to the session's orders model refilters the orders table, even when no
        // navigation happened.
        FundamentalsController.sessionOf(owner).getOrdersModel().addTableModelListener(e -> table.update());
        groups.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        contracts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groups.addListSelectionListener(e -> chosen(GroupItem.ROOT_LEVEL, groups.getSelectedValue()));
        // contractLevel is evaluated when the event fires, so a selection navigates on the sub
        // level of whichever group is current at that moment.
        contracts.addListSelectionListener(e -> chosen(contractLevel(), contracts.getSelectedValue()));
        refreshActions();
    }

    private void chosen(NavigationLevel level, LevelItem item) {
        // Skips refresh-driven events, events before any group is chosen (null level), cleared
        // selections (null item), and a re-pick of the item the history already holds (compared by
        // identity), so no duplicate history entries are made.
        if (!updating && level != null && item != null && item != owner.getHistory().stateOf(level)) {
            owner.getHistory().navigateTo(level, item);
        }
    }

    /** The sub level of the group selected, null before any. */
    NavigationLevel contractLevel() {
        GroupItem group = (GroupItem) owner.getHistory().stateOf(GroupItem.ROOT_LEVEL);
        // Only the first sub level of the group is ever shown in the contracts list.
        return group == null ? null : group.getSubLevels()[0];
    }

    private static void show(JList<LevelItem> list, NavigationLevel level, LevelItem selected) {
        // A null level shows an empty list; passing true to setSelectedValue scrolls the list to
        // the selection.
        list.setListData(level == null ? new LevelItem[0] : level.getItems());
        list.setSelectedValue(selected, true);
    }

    /** Shows the level's items and its selection again, if it is shown. */
    public void refreshLevel(int id) {
        // Set before the lists are touched and reset in finally, so an exception cannot leave
        // navigation suppressed.
        updating = true;
        try {
            if (id == GroupItem.ROOT_LEVEL.getId()) {
                show(groups, GroupItem.ROOT_LEVEL, owner.getHistory().stateOf(GroupItem.ROOT_LEVEL));
            }
            NavigationLevel level = contractLevel();
            // The contracts list reloads when no group is chosen (emptying it), when its own level
            // changed, or when the root changed, since a new group brings a new sub level. For
            // example, refreshLevel(0) reloads both lists, while an id not shown leaves both lists
            // unchanged.
            if (level == null || level.getId() == id || id == GroupItem.ROOT_LEVEL.getId()) {
                show(contracts, level, level == null ? null : owner.getHistory().stateOf(level));
            }
        } finally {
            updating = false;
        }
        // Runs for every id, after the flag is cleared, so the table and the Back and Forward
        // items follow each refresh.
        table.update();
        refreshActions();
    }

    public OrdersTable getTable() {
        return table;
    }

    void refreshAll() {
        refreshLevel(GroupItem.ROOT_LEVEL.getId());
    }

    private void refreshActions() {
        // A null history disables both items; the constructor calls this method too.
        back.setEnabled(owner.getHistory() != null && owner.getHistory().canGoBack());
        forward.setEnabled(owner.getHistory() != null && owner.getHistory().canGoForward());
    }

    public ItemProvider getItemProvider() {
        return this;
    }

    public Object getItem(Class<?> type) {
        // Maps each toolbar item class to this view's own instance; any other class yields null.
        return type == BackAction.class ? back : type == ForwardAction.class ? forward : type == ConfigAction.class ? config : type == ContractsAction.class ? choose : null;
    }

    /** The orders table: the session's orders that the window's order filter accepts, none while no contract is shown. */
    public static class OrdersTable extends TableLayoutView {
        private final FundamentalsController owner;

        OrdersTable(FundamentalsController owner) {
            // The table shares the controller's table model; update replaces that model's rows.
            super(owner.getTableModel());
            this.owner = owner;
        }

        public void update() {
            List<TableRow> rows = new ArrayList<TableRow>();
            // With no contract selected, the list stays empty and the table is cleared.
            if (owner.getSelected() != null) {
                for (TableRow row : FundamentalsController.sessionOf(owner).getOrdersModel().getRows()) {
                    // Each session row is treated as an OrderRow; its field 55 is wrapped in an
                    // OrderInfo for the window's order filter.
                    if (owner.getOrderFilter().accepts(new OrderInfo(((OrderRow) row).get(55)))) {
                        rows.add(row);
                    }
                }
            }
            // Called even with an empty list, so rows from an earlier contract do not linger.
            owner.getTableModel().setRows(rows);
        }
    }

    /** Goes back to the state before the last navigation. */
    static class BackAction extends AbstractAction {
        final FundamentalsView view;

        BackAction(FundamentalsView view) {
            super(Language.get("Back"));
            this.view = view;
        }

        public void actionPerformed(ActionEvent e) {
            view.owner.getHistory().goBack();
            // The history position changed, so whether Back and Forward can still go is read
            // again.
            view.refreshActions();
        }
    }

    /** Goes forward again to the state left by Back. */
    static class ForwardAction extends AbstractAction {
        final FundamentalsView view;

        ForwardAction(FundamentalsView view) {
            super(Language.get("Forward"));
            this.view = view;
        }

        public void actionPerformed(ActionEvent e) {
            view.owner.getHistory().goForward();
            view.refreshActions();
        }
    }

    /** Opens the window's config page. */
    static class ConfigAction extends AbstractAction {
        final FundamentalsView view;

        ConfigAction(FundamentalsView view) {
            super(Language.get("Config"));
            this.view = view;
        }

        public void actionPerformed(ActionEvent e) {
            FundamentalsConfigPage page = view.owner.getConfigPage();
            // The dialog is owned by the controller's frame and is non-modal, so setVisible
            // returns at once and the page's content works against this view.
            JDialog dialog = new JDialog(view.owner.getFrame(), page.getTitle());
            dialog.getContentPane().add(page.createContent(view));
            dialog.pack();
            dialog.setLocationRelativeTo(view);
            dialog.setVisible(true);
        }
    }

    /** Opens the contract-choice dialog over the shown contract's symbol. */
    static class ContractsAction extends AbstractAction {
        final FundamentalsView view;

        ContractsAction(FundamentalsView view) {
            super(Language.get("Contracts"));
            this.view = view;
        }

        public void actionPerformed(ActionEvent e) {
            // The contract-choice dialog is run entirely by the controller.
            view.owner.chooseContracts();
        }
    }
}
