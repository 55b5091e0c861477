package portfolio2;

import javax.swing.JTable;

import jhotkey.selection.Selection;
import jhotkey.selection.SelectionSnapshot;

/**
 * A table of the portfolio window (ReadOnlyTableModel, ColumnAlignRenderer), each row a
 * RowPresenter in its first column. It keeps its own selection: a snapshot of the selected row,
 * and putting a row back as selected.
 */
class TablePanel extends JTable {

    /** The selected row's presenter, null while none is selected. */
    RowPresenter getSelectedItem() {
        int row = getSelectedRow();
        return row < 0 ? null : presenterAt(row);
    }

    /** The selected row, null while none is selected. */
    SelectionSnapshot getSnapshot() {
        RowPresenter selected = getSelectedItem();
        return selected == null ? null : new SelectionSnapshot(selected);
    }

    /** Selects the first row of the selection's contract. */
    void restore(Selection selection) {
        for (int row = 0; row < getRowCount(); row++) {
            RowPresenter presenter = presenterAt(row);
            if (presenter != null && presenter.getContract() == selection.getContract()) {
                getSelectionModel().setSelectionInterval(row, row);
                return;
            }
        }
    }

    private RowPresenter presenterAt(int row) {
        Object value = getModel().getValueAt(convertRowIndexToModel(row), 0);
        return value instanceof RowPresenter ? (RowPresenter) value : null;
    }
}
