package jtable.basic;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** An ordered list of columns (IColumn). */
public class ColumnList extends ArrayList {
    public IColumn getColumn(int index) {
        return (IColumn) get(index);
    }

    /** One table column a list entry, in list order, of the entry's width, headed by its name. */
    public TableColumnModel toColumnModel() {
        final TableColumnModel model = new DefaultTableColumnModel();
        for (int i = 0; i < size(); i++) {
            final TableColumn column = new TableColumn(i, getColumn(i).getWidth());
            column.setIdentifier(getColumn(i));
            column.setHeaderValue(getColumn(i).getColumnName(null));
            model.addColumn(column);
        }
        return model;
    }
}
