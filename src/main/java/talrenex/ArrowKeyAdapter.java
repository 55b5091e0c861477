/*
 * Keyboard listener that collapses the table's selected row on the Left arrow and expands it on
 * the Right arrow; other keys are ignored.
 */
package talrenex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyAdapter extends KeyAdapter {

	final ExecTable2 table;

	ArrowKeyAdapter(final ExecTable2 executionTable) {
		table = executionTable;
	}

    @Override
    public void keyPressed(final KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.VK_LEFT)
        {
            // The selected row is read when the key is pressed; with no selection JTable returns
            // -1, and that value is passed on unchanged.
            ExecTable2.collapseRow(table,
                    table.getSelectedRow());
        }
        if (event.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            ExecTable2.expandRow(table, table
                    .getSelectedRow());
        }
    }

}
