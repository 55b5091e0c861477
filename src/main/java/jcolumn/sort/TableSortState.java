package jcolumn.sort;

import java.util.Collections;
import java.util.Comparator;

import jcolumn.Column;

import jtable.layout.TableLayoutModel;

/** The rows of a layout model sorted by one column, ascending or descending. */
public class TableSortState implements SortState {
    private final TableLayoutModel model;
    private final Column column;
    private final boolean ascending;

    public TableSortState(TableLayoutModel model, int modelColumn, boolean ascending) {
        this.model = model;
        this.column = (Column) model.getColumnAt(modelColumn, -1);
        this.ascending = ascending;
        column.setSortIndex(ascending ? 0 : 1);
    }

    public Column getColumn() {
        return column;
    }

    public boolean isAscending() {
        return ascending;
    }

    /** Sorts the model's rows by the column's comparator and tells the tables. */
    public void resort() {
        Comparator comparator = column.getComparator();
        if (!ascending) {
            comparator = Collections.reverseOrder(comparator);
        }
        Collections.sort(model.getRows(), comparator);
        model.fireTableDataChanged();
    }

    public void release() {
        column.setSortIndex(-1);
    }
}
