package trader.common.action;

import javax.swing.JPopupMenu;

import jhotkey.selection.SelectionSource;

/** A popup menu of a view, whose items act on the view's selected rows. */
public class SelectionPopupMenu extends JPopupMenu {
    private final SelectionSource selection;

    public SelectionPopupMenu(SelectionSource selection) {
        this.selection = selection;
    }

    public SelectionSource getSelectionSource() {
        return selection;
    }
}
