package trader.common.quote;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

import jclient.CustomTable;
import jclient.RowSelection;

import jhotkey.selection.Selection;

import trader.common.data.table.RowMatcher;

/** The table of a quote source, one row selected at a time. */
public class QuoteTable extends CustomTable {
    private final QuoteTableModel model;

    QuoteTable(QuoteTableModel model) {
        super(model);
        this.model = model;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /** The first row the matcher picks, -1 for none. */
    public int findRow(RowMatcher matcher) {
        for (int i = 0; i < model.getRowCount(); i++) {
            if (matcher.matches(model.getRow(i))) {
                return i;
            }
        }
        return -1;
    }

    public void removeRow(int row) {
        if (row >= 0) {
            model.removeRow(row);
        }
    }

    /** Selects the rows given. */
    public void setSelected(RowSelection[] selections) {
        clearSelection();
        for (RowSelection selection : selections) {
            int row = model.find(selection.getContract());
            if (row >= 0) {
                addRowSelectionInterval(row, row);
            }
        }
    }

    public Selection[] getSelections() {
        List<Selection> selections = new ArrayList<Selection>();
        for (int row : getSelectedRows()) {
            // the model tells its listeners of a removed row before the table moves its selection
            if (row < model.getRowCount()) {
                selections.add(model.getRow(row));
            }
        }
        return selections.toArray(new Selection[selections.size()]);
    }
}
