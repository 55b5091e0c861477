package jtable.layout;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Repaints the view when its selected rows change, once the change is complete. */
class SelectionHandler implements ListSelectionListener {
    private final TableLayoutView view;

    SelectionHandler(TableLayoutView view) {
        this.view = view;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            view.repaint();
        }
    }
}
