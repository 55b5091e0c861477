package talrenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.selector.SelectorItem;

/** A column's feature was picked in the selector: the column is allowed now, so it shows. */
class SelectorChangeHandler implements ActionListener {
    final ExecTableColumnMgr owner;
    final ExecTableColumnMgr mgr;
    final SelectorItem item;

    SelectorChangeHandler(ExecTableColumnMgr owner, ExecTableColumnMgr mgr, SelectorItem item) {
        this.owner = owner;
        this.mgr = mgr;
        this.item = item;
    }

    public void actionPerformed(ActionEvent e) {
        ExecTableColumnMgr.columnsOf(mgr).rebuildVisibleColumns();
        owner.notifyListeners();
    }
}
