package jtable.basic;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** A label that renders a cell's text. */
public class TextRenderer extends JLabel implements TableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
            int row, int col) {
        setOpaque(true);
        setBackground(selected ? table.getSelectionBackground() : table.getBackground());
        setForeground(selected ? table.getSelectionForeground() : table.getForeground());
        return this;
    }

    /** The text the cell of the table shows: the label prepared by the table's model. */
    public String getText(JTable table, boolean selected, boolean focused, int row, int col) {
        setText(null);
        if (table.getModel() instanceof BasicTableModel) {
            ((BasicTableModel) table.getModel()).prepareRenderer(table, this, row, col, selected, focused);
        }
        return getText();
    }
}
