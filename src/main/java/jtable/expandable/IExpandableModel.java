package jtable.expandable;

/** A model whose visible rows a RowTree computes: told when the rows shown or the columns change. */
public interface IExpandableModel {
    void fireStateChanged();

    void fireTableDataChanged();
}
