/*
 * Renders a table header cell as one panel split into two centred labels, whose texts come from
 * the two columns' names at construction and can be changed later through the setters.
 */
package jclient;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import jcolumn.Column;

/** A header cell with the names of two columns side by side; a missing column leaves its side empty. */
public class DualLabelHeaderRenderer extends JPanel implements TableCellRenderer {
    private final JLabel left = new JLabel("", SwingConstants.CENTER);
    private final JLabel right = new JLabel("", SwingConstants.CENTER);

    public DualLabelHeaderRenderer(Column leftCol, Column rightCol) {
        // One row of two cells gives each label half the width; left is added first, so it takes
        // the left half.
        super(new GridLayout(1, 2));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        add(left);
        add(right);
        setLeftLabel(leftCol == null ? null : leftCol.getName());
        setRightLabel(rightCol == null ? null : rightCol.getName());
    }

    public void setLeftLabel(String text) {
        left.setText(text);
    }

    public void setRightLabel(String text) {
        right.setText(text);
    }

    /**
     * Every cell this renderer serves gets the same panel, whatever the value, row or column, so
     * all of them show the two labels as last set.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col) {
        return this;
    }
}
