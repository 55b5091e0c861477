package jtable.basic;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** The client's table over a BasicTableModel. */
public class BasicTable extends Hub {
    public BasicTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }
}
