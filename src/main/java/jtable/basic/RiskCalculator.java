/*
 * Sets one table's grid and keeps that choice in one static flag, false until first set, which
 * isGridVisible reports.
 */
package jtable.basic;

import javax.swing.JTable;

/** Whether the tables show their grid. */
public class RiskCalculator {
    private static boolean gridVisible;

    public static void setGridVisible(JTable table, boolean visible) {
        gridVisible = visible;
        table.setShowGrid(visible);
    }

    public static boolean isGridVisible() {
        return gridVisible;
    }
}
