package jclient;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

/** The client's table: its rows are selected through its row selector; a table model of columns renders its cells (Hub). */
public class CustomTable extends jtable.basic.Hub {
    private final RowSelector rowSelector = new RowSelector();

    public CustomTable(TableModel model) {
        super(model, null);
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopupTrigger(e);
                } else {
                    handleMousePressed(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopupTrigger(e);
                }
            }

            public void mouseClicked(MouseEvent e) {
                handleMouseClicked(e);
            }
        });
    }

    /** The user asked for the popup menu of the table; the table's own menu shows by default. */
    protected void handlePopupTrigger(MouseEvent e) {
    }

    protected void handleMousePressed(MouseEvent e) {
    }

    protected void handleMouseClicked(MouseEvent e) {
    }

    /** Whether a selected row's actions may run. */
    protected boolean isSelectionActionable() {
        return true;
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
