package jcolumn.sort;

/** A model whose rows a sortable column can order. */
public interface SortableModel {
    SortableColumn getSortableColumn(int column);

    boolean isColumnSortable(int column);

    SortState getSortState();

    void setSortState(SortState state);

    void refreshSort();
}
