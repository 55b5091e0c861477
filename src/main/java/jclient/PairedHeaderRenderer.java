/*
 * Draws a header cell as a panel of two stacked, centred labels whose text is fixed at
 * construction, so the cell's value never changes what shows.
 */
package jclient;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import jcolumn.Column;

/** A two-line header cell: the left column's name over that of the column paired with it. */
public class PairedHeaderRenderer extends JPanel implements TableCellRenderer {
    private final JLabel top;
    private final JLabel bottom;

    public PairedHeaderRenderer(Column leftCol, Column rightCol) {
        super(new GridLayout(2, 1));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // A null left column leaves the top line blank, but the right column must not be null.
        top = new JLabel(leftCol == null ? "" : leftCol.getName(), SwingConstants.CENTER);
        bottom = new JLabel(rightCol.getName(), SwingConstants.CENTER);
        add(top);
        add(bottom);
    }

    public void setFont(Font font) {
        super.setFont(font);
        // The panel's constructor can set the font before the labels are assigned, so without this
        // check the first call would fail.
        if (top != null) {
            top.setFont(font);
            bottom.setFont(font);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
        return this;
    }
}
