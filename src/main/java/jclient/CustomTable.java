package jclient;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

/** The client's table: its rows are selected through its row selector. */
public class CustomTable extends JTable {
    private final RowSelector rowSelector = new RowSelector();

    public CustomTable(TableModel model) {
        super(model);
    }

    public RowSelector getRowSelector() {
        return rowSelector;
    }

    /** A popup menu is for the row the user clicked: the row selector selects it first. */
    /** Draws the rows again. */
    public void refresh() {
        repaint();
    }

    public Point getPopupLocation(MouseEvent event) {
        int row = event == null ? -1 : rowAtPoint(event.getPoint());
        if (row >= 0) {
            rowSelector.selectRow(this, row);
        }
        return super.getPopupLocation(event);
    }

    /** What the user sees of the table: its scroll pane when it is in one. */
    public Component getComponent() {
        return getParent() instanceof JViewport ? getParent().getParent() : this;
    }
}
