package jtscomponents;

import javax.swing.table.TableCellEditor;

/** Holds the cell editor of a table. */
public class EditorHelper {
    private TableCellEditor editor;

    public TableCellEditor getEditor() {
        return editor;
    }

    void setEditor(TableCellEditor editor) {
        this.editor = editor;
    }
}
