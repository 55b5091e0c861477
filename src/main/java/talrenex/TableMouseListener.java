package talrenex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Clicks on the trades table: a click acts on its cell, a double click on its row, the popup trigger selects the row. */
class TableMouseListener extends MouseAdapter {
    final ExecTable2 table;

    TableMouseListener(ExecTable2 table) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ExecTable2.selectRowAtEvent(table, e);
        } else {
            ExecTable2.handleClickOf(table, e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        table.selectRowAtPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        table.selectRowAtPopup(e);
    }
}
