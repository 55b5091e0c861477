package jtable.basic;

import java.awt.Dimension;

import javax.swing.JTable;

/** Sizes a table's viewport to its columns. */
public class TableSizer {
    /** The viewport is as wide as the columns; with fitRows, as high as the rows too. */
    public static void resize(JTable table, boolean fitRows) {
        Dimension size = table.getPreferredScrollableViewportSize();
        int height = fitRows ? table.getRowCount() * table.getRowHeight() : size.height;
        table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), height));
    }
}
