package jtable.basic;

/** A column told when one of its cells changed. */
public interface ColumnHandler {
    void onCellChanged(BasicTableModel model, Object row, Object value);
}
