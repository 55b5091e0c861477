/*
 * Rebuilds the hub's column model from its data model's current column list each time a change
 * event arrives.
 */
package jtable.expandable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jtable.basic.Hub;

public class TableColumnSyncListener implements ChangeListener {
    private final Hub table;

    public TableColumnSyncListener(Hub table) {
        this.table = table;
    }

    public void stateChanged(ChangeEvent e) {
        table.setColumnModel(table.getDataModel().getColumns().toColumnModel());
    }
}
