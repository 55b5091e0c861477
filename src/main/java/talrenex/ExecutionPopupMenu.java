/*
 * The constructor builds a fixed top part once: fee and rebate rate items, the caller's extras
 * item, and two display-type menus. It then attaches the popup to the table header and registers
 * it with the session's menu filter using its own MenuSelector. Each time the popup opens,
 * preparePopup points the rate entries at the column under the mouse, rebuilds the column check
 * items, refreshes the filter and then lets the base class continue. cleanup releases the selector
 * before the base cleanup runs.
 */
package talrenex;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.table.JTableHeader;

import feature.selector.MenuSelector;

import jclient.ClientSession;
import jclient.popup.DisplayTypeMenu;
import jclient.popup.PopupMenuBase;

import jsetting.DisplayType;

import trader.action.MenuAction;
import trader.common.tag.ColumnTags;
import trader.common.traverse.TraverseComponentFilter;

/**
 * Header context menu for the fee and rebate rate settings of the column under the mouse, and the
 * columns the user shows.
 */
public class ExecutionPopupMenu extends PopupMenuBase
{
    private final ExecTable2 table;
    private final FeeRateItem feeRateItem;
    private final RebateRateItem rebateRateItem;
    private final DisplayTypeMenu feeRateMenu;
    private final DisplayTypeMenu rebateRateMenu;
    private final MenuSelector selector;
    /**
     * Holds the check items added on the last opening, so the next opening can remove exactly
     * those and leave the fixed top part in place.
     */
    private final List<JMenuItem> columnItems = new ArrayList<JMenuItem>();

    public ExecutionPopupMenu(final ExecTable2 table, final MenuAction popupMenuExtras)
    {
        this(table, popupMenuExtras.createMenuItem());
    }

    public ExecutionPopupMenu(final ExecTable2 table, final JMenuItem popupMenuExtra)
    {
        selector = new MenuSelector();
        this.table = table;

        // The rate items start with no column; preparePopup sets one before each display.
        feeRateItem = new FeeRateItem(
                this, null);

        rebateRateItem = new RebateRateItem(this, null);

        feeRateMenu = new DisplayTypeMenu(ColumnTags.SLB_FEE_RATE,
                DisplayType.SLB_FEE_RATE);

        rebateRateMenu = new DisplayTypeMenu(
                ColumnTags.SLB_REBATE_RATE, DisplayType.SLB_REBATE_RATE);

        // This order fixes the menu layout; the column check items are appended after the final
        // separator.
        addItem(feeRateItem);
        addItem(rebateRateItem);
        addSeparator();
        addItem(popupMenuExtra);
        addSeparator();
        addItem(feeRateMenu);
        addItem(rebateRateMenu);
        addSeparator();

        final JTableHeader th = this.table.getTableHeader();
        attachTo(th, TraverseComponentFilter.DEFAULT);

        final ClientSession session = getSession();
        session.getSelectorManager().getMenuFilter().register(
                (MenuElement) getPopupMenu(),
                selector);
    }

    @Override
    protected void preparePopup(final MouseEvent e)
    {
        // Looked up from the header mouse event, and the same column is given to all four rate
        // entries.
        final ColumnInfo column2 = table.getColumnInfoAt(e);
        feeRateItem.setColumn(column2);
        rebateRateItem.setColumn(column2);
        feeRateMenu.setColumn(column2);
        rebateRateMenu.setColumn(column2);

        // Under them the user's choice of columns: a check item of each column allowed, made
        // again each time; the column manager tells the table and saves the choice in the layout.
        for (final JMenuItem item : columnItems)
            getPopupMenu().remove(item);
        columnItems.clear();
        final ExecTableColumnMgr mgr = table.getExecModel().getColumnSettings();
        for (int i = 0; i < mgr.getColumns().countSelectedColumns(); i++)
        {
            final ColumnInfo column = mgr.getColumns().getAllowedColumn(i);
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(column.getDisplayName(), column.isEnabled());
            // The lambda captures its own column and item, so each check item toggles only its
            // column; the visible set is rebuilt before observers are told.
            item.addActionListener(ev -> {
                column.setEnabled(item.isSelected());
                mgr.getColumns().rebuildVisibleColumns();
                mgr.notifyListeners();
            });
            columnItems.add(item);
            addItem(item);
        }

        final ClientSession session = getSession();
        // Runs after the check items are rebuilt, so the filter sees the new ones.
        session.getSelectorManager().getMenuFilter().update(getPopupMenu());

        super.preparePopup(e);
    }

    @Override
    public void cleanup()
    {
        selector.release();
        super.cleanup();
    }

    /**
     * Static bridges that let other classes in the package reach the inherited getText and the
     * private table.
     */
    static String textOf(final String key)
    {
        return getText(key);
    }

    static ExecTable2 tableOf(final ExecutionPopupMenu menu)
    {
        return menu.table;
    }
}
