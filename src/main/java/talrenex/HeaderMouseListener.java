package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Letting go of the header keeps the columns as the user moved them; a click sorts by the column. */
class HeaderMouseListener extends MouseAdapter {
    final ExecTable2 table;

    HeaderMouseListener(ExecTable2 table) {
        this.table = table;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        ExecTable2.mouseReleasedOf(table);
    }

    /** A left click (not a drag) on a header sorts the rows by its column. */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1 && javax.swing.SwingUtilities.isLeftMouseButton(e)) {
            ExecTable2.modelOf(table).sortBy(table.getColumnInfoAt(e));
        }
    }

}
