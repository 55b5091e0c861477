/*
 * Adapts the order hotkey framework to the fundamentals window, registered under the FUNDAMENTALS
 * order source. The frame, hotkey manager and columns are read from the owner controller on each
 * call rather than cached, so they follow whatever the owner holds at that moment. Refreshing the
 * selection only updates the owner's table, and both the selection and target checks always report
 * unsupported.
 */
package feature.company.fundamentals.logic;

import javax.swing.JFrame;

import jcolumn.Columns;

import jhotkey.HotkeyMgr;
import jhotkey.selection.Selection;

import trader.common.hotkey.OrderHotkeyHandler;

import trader.order.OrderSource;

// Hotkey handler bound to the fundamentals window.

public class FundamentalsHotkeyHandler extends OrderHotkeyHandler {
    private final FundamentalsController owner;

    public FundamentalsController getOwner() { return owner; }

    public FundamentalsHotkeyHandler(FundamentalsController owner) {
        super(OrderSource.FUNDAMENTALS);
        this.owner = owner;
    }

    @Override
    public JFrame getFrame() { return owner.getFrame(); }


    @Override
    public void refreshSelection() {
        owner.getPanel().getTable().update();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() { return owner.getHotkeyMgr(); }

    @Override
    public Columns getColumns() {
        return owner.getTableModel().getColumns();
    }

    @Override
    public boolean isSelectionSupported(Selection[] selection) {
        return false;
    }

    @Override
    public boolean isTargetSupported(Selection[] selection) {
        return false;
    }
}
