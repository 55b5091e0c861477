package talrenex;

import javax.swing.Action;
import javax.swing.JMenuItem;

/** The header menu's fee rate item: runs its action for the column it was opened on. */
@SuppressWarnings("serial")
class FeeRateItem extends JMenuItem {
    private final Action action;
    private ColumnInfo column;

    FeeRateItem(ExecutionPopupMenu menu, Action action) {
        this("Fee_Rate", action);
    }

    FeeRateItem(String key, Action action) {
        super(ExecutionPopupMenu.textOf(key));
        this.action = action;
        if (action != null) {
            addActionListener(action);
        }
    }

    void setColumn(ColumnInfo column) {
        this.column = column;
        setEnabled(action != null && column != null);
    }

    ColumnInfo getColumn() {
        return column;
    }
}
