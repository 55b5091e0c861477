package jcolumn.sort;

/** How a table's rows are sorted; released when another state takes its place. */
public interface SortState {
    void release();
}
