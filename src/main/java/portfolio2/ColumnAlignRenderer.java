/*
 * Table cell renderer with an opaque white background and the session font that left-aligns the
 * first column and right-aligns every other column, then delegates to the default renderer.
 */
package portfolio2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jclient.ClientSession;

public class ColumnAlignRenderer extends DefaultTableCellRenderer
{
    final TablePanel owner;

    ColumnAlignRenderer(TablePanel plocal)
    {
        super();
        owner = plocal;
        setOpaque(true);
        setBackground(Color.white);
        setFont(ClientSession.getInstance().getFontManager().getFont());
    }

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
    {
        // The alignment is set on every call because one renderer component paints all cells, so
        // the previous cell's alignment would otherwise carry over.
        if (column == 0)
        {
            setHorizontalAlignment(JLabel.LEFT);
        } else
            setHorizontalAlignment(JLabel.RIGHT);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

}
