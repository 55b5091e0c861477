package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Letting go of the header keeps the columns as the user moved them. */
class HeaderMouseListener extends MouseAdapter {
    final ExecTable2 table;

    HeaderMouseListener(ExecTable2 table) {
        this.table = table;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        ExecTable2.mouseReleasedOf(table);
    }

}
