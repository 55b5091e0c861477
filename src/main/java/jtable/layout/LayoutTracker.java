package jtable.layout;

import jcolumn.Layout;

import jtable.basic.BasicTableModel;
import jtable.basic.ModelObserver;

/** Follows the layout a view shows; when the rows change, the layout's sort order is kept. */
class LayoutTracker implements ModelObserver {
    private Layout layout;

    void track(Layout layout) {
        this.layout = layout;
    }

    void clear() {
        layout = null;
    }

    public void modelChanged(BasicTableModel model) {
        if (layout != null && model instanceof TableLayoutModel) {
            ((TableLayoutModel) model).refreshSort();
        }
    }
}
