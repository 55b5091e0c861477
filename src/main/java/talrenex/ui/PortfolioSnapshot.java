package talrenex.ui;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/** The trades table's cells: text; the model sets alignment and colours as each cell is drawn. */
public class PortfolioSnapshot {
    public static final TableCellRenderer CELL_RENDERER = new DefaultTableCellRenderer();
}
