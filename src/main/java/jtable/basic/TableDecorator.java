package jtable.basic;

import javax.swing.JTable;

/** The client's table look: horizontal lines only, no gaps between the cells of a row. */
public class TableDecorator {
    private static final String DECORATED = "jtable.decorated";

    public static boolean isDecorated(JTable table) {
        return Boolean.TRUE.equals(table.getClientProperty(DECORATED));
    }

    public static void decorate(JTable table) {
        table.setShowVerticalLines(false);
        table.setShowHorizontalLines(true);
        table.setIntercellSpacing(new java.awt.Dimension(0, 1));
        table.putClientProperty(DECORATED, Boolean.TRUE);
    }
}
