/*
 * Column-model listener that acts only on column moves. It forwards each move event to its
 * ExecTable2 owner through the static columnMovedOf hook.
 */
package talrenex;

import javax.swing.event.TableColumnModelEvent;

import jutils.ColumnModelAdapter;

@SuppressWarnings("serial")
class ColumnMoveListener extends ColumnModelAdapter {

	final ExecTable2 owner;

	ColumnMoveListener(ExecTable2 prm) {
		owner = prm;
	}

	@Override
	public void columnMoved(TableColumnModelEvent ev) {
		ExecTable2.columnMovedOf(owner, ev);
	}
}
