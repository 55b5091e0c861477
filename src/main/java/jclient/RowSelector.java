package jclient;

import java.awt.Rectangle;

/** Selects a table's rows for the user: the row is selected alone and scrolled into view. */
public class RowSelector {

    public void selectRow(CustomTable table, int row) {
        table.setRowSelectionInterval(row, row);
        Rectangle cell = table.getCellRect(row, 0, true);
        table.scrollRectToVisible(cell);
    }
}
