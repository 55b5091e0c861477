package jclient;

import java.awt.Component;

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

    /** What the user sees of the table: its scroll pane when it is in one. */
    public Component getComponent() {
        return getParent() instanceof JViewport ? getParent().getParent() : this;
    }
}
