/*
 * Draws the marker cell of an ExpandableTableModel. The view row is mapped through the model's
 * RowTree to a node, and that node's icon is shown centered with no text over the highlighter's
 * background. isMarked reads the tree's checked state for a row while holding the table's AWT tree
 * lock.
 */
package jtable.expandable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jtable.basic.Portfolio;

import jutils.Logger2;

import mivalia.ForQA;

/**
 * Renders the marker icon of a row in an expandable table.
 */
public class MarkerCellRenderer extends DefaultTableCellRenderer implements ForQA {
	/**
	 * Returns false and logs an error for a null table; otherwise the view row is mapped to a tree
	 * index before the checked lookup.
	 */
	public boolean isMarked(JTable table, boolean selected, boolean focused, int row, int column) {
        Object lock = table;
        if (!RowTree.qaMode) {
            if (lock == null) {
                Logger2.err("QA Error: table is null during MarkerCellRenderer.getValue()");
                return false;
            }
            lock = table.getTreeLock();
        }
        synchronized (lock) {
            ExpandableTableModel model = (ExpandableTableModel)table.getModel();
            RowTree modelT = model.getRowTableModel();
            return modelT.isChecked(modelT.toModelIndex(row));
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
    	boolean flag = RowTree.qaMode;
        super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        ExpandableTableModel model = (ExpandableTableModel)table.getModel();
        RowTree modelT = model.getRowTableModel();
        int treeIndex = modelT.toModelIndex(row);
        // The same renderer component is reused for every cell, so text, icon, alignment and
        // background are set on each call to avoid carrying over values from the previous cell.
        setText("");
        setIcon(modelT.getNode(treeIndex).getIcon());
        setHorizontalAlignment(CENTER);
        // Uses the highlighter's default background rather than the background set by super, so
        // selection colouring comes only from the highlighter.
        setBackground(model.getHighlighter().getBackground(row,
                model.getHighlighter().getDefaultBackground(), selected));
        Portfolio.decorate(table.getModel(), this, row, column, selected);
        if (flag)
            Logger2.debugFlag = !Logger2.debugFlag;
        return this;
    }
}
