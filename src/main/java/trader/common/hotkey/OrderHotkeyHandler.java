package trader.common.hotkey;

import javax.swing.JFrame;

import jcolumn.Columns;

import jhotkey.HotkeyMgr;
import jhotkey.selection.Selection;

import trader.order.OrderSource;

/**
 * What the order hot keys ask of the window they act in: its frame, its hot-key manager, its
 * orders table's columns and whether they act on its selection; its orders carry its source.
 */
public abstract class OrderHotkeyHandler {
    private final OrderSource source;

    protected OrderHotkeyHandler(OrderSource source) {
        this.source = source;
    }

    public OrderSource getSource() {
        return source;
    }

    public abstract JFrame getFrame();

    /** Shows the selection again after the hot key acted. */
    public abstract void refreshSelection();

    public abstract HotkeyMgr getHotkeyMgr();

    public abstract Columns getColumns();

    public abstract boolean isSelectionSupported(Selection[] selection);

    public abstract boolean isTargetSupported(Selection[] selection);
}
