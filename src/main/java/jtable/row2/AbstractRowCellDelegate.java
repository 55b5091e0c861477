/*
 * Base for row objects that act as cell delegates in JtsRowTableModel. Each table hook is
 * forwarded to the given column with this row passed along, so columns decide rendering, editing,
 * values, mouse handling and tooltips per row. While checkFlag is 0, a null column yields a
 * neutral answer (null, false or nothing done) instead of a call. dispose is an empty hook that
 * the table model calls when rows are cleared or removed.
 */
package jtable.row2;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jtable.basic.IColumn;

public abstract class AbstractRowCellDelegate implements IRow {
    /**
     * Shared by every instance and read on each call; a value of 0 turns on the null-column checks
     * in the methods below.
     */
    public static int checkFlag = 0;

	public boolean isFixed() {
        return false;
    }

    public TableCellRenderer getRenderer(JtsRowTableModel table,
                                         IColumn column) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return null;
        }
        return column.getCellRenderer(table);
    }

    public void prepareRenderer(JtsRowTableModel table, IColumn column,
                                Component component, boolean selected, boolean focused) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return;
        }
        column.prepareComponent(table, this, component, selected, focused);
    }

    public boolean isCellEditable(JtsRowTableModel table, IColumn column) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return false;
        }
        return column.isCellEditable(table, this);
    }

    public TableCellEditor getEditor(JtsRowTableModel table, IColumn column) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return null;
        }
        return column.getCellEditor(table, this);
    }

    /**
     * Forwards to the column's prepareEditor, so this prepares the editor component rather than
     * the renderer.
     */
    public void prepareComponent(JtsRowTableModel table, IColumn column, Component component, boolean selected) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return;
        }
        column.prepareEditor(table, this, component, selected);
    }

    public void setValue(JtsRowTableModel table, IColumn column, Object val) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return;
        }
        column.setValue(table, this, val);
    }

    /**
     * Forwards to the column's handleMousePressed; JtsRowTableModel calls this for mouse presses.
     */
    public void handleMouseClick(JtsRowTableModel table, IColumn column, MouseEvent event) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return;
        }
        column.handleMousePressed(table, this, event);
    }

    public void handleMouseReleased(JtsRowTableModel table, IColumn column, MouseEvent event) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return;
        }
        column.handleMouseReleased(table, this, event);
    }

    public String getToolTipText(JtsRowTableModel table, IColumn column, MouseEvent event) {
    	boolean flag = checkFlag != 0;
        if (!flag) {
	        if (column == null)
	            return null;
        }
        return column.getToolTipText(table, this, event);
    }

    /**
     * Does nothing here; JtsRowTableModel calls it from disposeRow and removeCell, so subclasses
     * can override it to act when a row is disposed.
     */
    public void dispose() {
    }

}
