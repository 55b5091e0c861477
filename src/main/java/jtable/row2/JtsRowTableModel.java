/*
 * Table model whose rows are AbstractRowCellDelegate objects. Each cell hook looks up the row for
 * the given index, resolves the column with getColumn(colIndex, rowIndex), and hands both to the
 * row, which in turn forwards to the column. A row index that yields no row gives null, false or
 * no action. Rows are disposed when the model is cleared or when a row is removed through
 * removeCell, while disposeRow and disposeRows dispose rows without removing them.
 */
package jtable.row2;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jtable.basic.BaseTableModel;
import jtable.basic.ColumnList;
import jtable.basic.RowList;
import jtable.basic.RiskResetListener;

/**
 * a table with rows taking several columns
 */
public class JtsRowTableModel extends BaseTableModel {

	public JtsRowTableModel(ColumnList columns) {
		super(columns);
	}

	@Override
	protected RiskResetListener createColumnModel() {
		return new RowList();
	}

	/**
	 * Disposes every row first, while disposeRows can still reach the rows by index, and then lets
	 * the base class clear the model.
	 */
	@Override
	public void clear() {
		disposeRows();
		super.clear();
	}

	/**
	 * Throws ClassCastException if the stored row is not an AbstractRowCellDelegate; a null row
	 * gives null.
	 */
	public final AbstractRowCellDelegate getCell(int rowIndex, int colIndex) {
		return (AbstractRowCellDelegate) getRowAt(rowIndex, colIndex);
	}

	@Override
	public TableCellRenderer getCellRenderer(int rowIndex, int colIndex) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		// The column index comes first in getColumn's arguments, unlike the row-first order of
		// this method's own parameters.
		if (cell != null)
			return cell.getRenderer(this, getColumn(colIndex, rowIndex));
		return null;
	}

	@Override
	public void prepareRenderer(JTable table, Component component, int rowIndex,
			int columnIndex, boolean selected, boolean focused) {
		AbstractRowCellDelegate cell = getCell(rowIndex, columnIndex);
		if (cell != null)
			cell.prepareRenderer(this, getColumn(columnIndex, rowIndex), component,
					selected, focused);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int colIndex) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		if (cell != null)
			return cell.isCellEditable(this, getColumn(colIndex, rowIndex));
		return false;
	}

	@Override
	public TableCellEditor getCellEditor(int rowIndex, int colIndex) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		if (cell != null)
			return cell.getEditor(this, getColumn(colIndex, rowIndex));
		return null;
	}

	@Override
	public void prepareEditor(Component component, int rowIndex, int colIndex,
			boolean focused) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		if (cell != null)
			cell.prepareComponent(this, getColumn(colIndex, rowIndex), component,
					focused);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int colIndex) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		if (cell != null)
			cell.setValue(this, getColumn(colIndex, rowIndex), value);
	}

	@Override
	public void handleMousePressed(int rowIndex, int colIndex, MouseEvent event) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		if (cell != null)
			cell.handleMouseClick(this, getColumn(colIndex, rowIndex), event);
	}

	@Override
	public void handleMouseReleased(int rowIndex, int colIndex, MouseEvent event) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		if (cell != null)
			cell.handleMouseReleased(this, getColumn(colIndex, rowIndex), event);
	}

	@Override
	public String getToolTipText(int rowIndex, int colIndex, MouseEvent event) {
		AbstractRowCellDelegate cell = getCell(rowIndex, colIndex);
		if (cell != null)
			return cell.getToolTipText(this,
					getColumn(colIndex, rowIndex), event);
		return null;
	}

	/**
	 * With checkFlag at 0, a negative index is ignored, and an index at or past getRowCount is
	 * ignored too; e.g. with 3 rows, disposeRow(3) does nothing. The row is disposed but stays in
	 * the model.
	 */
	public void disposeRow(int rowIndex) {
		if (AbstractRowCellDelegate.checkFlag == 0 && rowIndex < 0)
			return;
		if (rowIndex < getRowCount())
			((AbstractRowCellDelegate) super.getRow(rowIndex)).dispose();
	}

	/**
	 * Removes the row first and then disposes it, returning whatever the base class's removeRow
	 * reports.
	 */
	public int removeCell(AbstractRowCellDelegate cell) {
		int rowIndex = super.removeRow(cell);
		cell.dispose();
		return rowIndex;
	}

	public void disposeRows() {
		// Disposes rows from last to first without removing them.
		for (int i = getRowCount() - 1; i >= 0; --i) {
			disposeRow(i);
		}
	}
}
