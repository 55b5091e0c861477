package jtable.layout;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Each change of the view's rows asks for a refresh, at most one each 250 ms. */
class ModelChangeHandler implements TableModelListener {
    private final TableLayoutView view;

    ModelChangeHandler(TableLayoutView view) {
        this.view = view;
    }

    public void tableChanged(TableModelEvent e) {
        TableLayoutView.getRefreshTimer(view).request();
    }
}
