package talrenex;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/** The trades table's header cells: the look and feel's header renderer. */
class HeaderRenderers {
    static final TableCellRenderer DEFAULT = new JTableHeader().getDefaultRenderer();
}
