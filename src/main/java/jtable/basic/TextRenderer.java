package jtable.basic;

import javax.swing.JLabel;
import javax.swing.JTable;

/** A label that renders a cell's text. */
public class TextRenderer extends JLabel {

    /** The text the cell of the table shows: the label prepared by the table's model. */
    public String getText(JTable table, boolean selected, boolean focused, int row, int col) {
        setText(null);
        if (table.getModel() instanceof BasicTableModel) {
            ((BasicTableModel) table.getModel()).prepareRenderer(table, this, row, col, selected, focused);
        }
        return getText();
    }
}
