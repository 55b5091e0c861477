package jtable.basic;

import javax.swing.table.TableModel;

/** A client's table: its columns may adjust the cells it draws (Column.customizeRenderer) and sort its model on a header click. */
public interface BasicTable {
    TableModel getModel();
}
