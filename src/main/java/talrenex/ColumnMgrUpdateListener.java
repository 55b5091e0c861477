package talrenex;

import jutils.ColumnListener;

/** At the session's refresh the columns dropped what the session hides: the tables show it. */
class ColumnMgrUpdateListener implements ColumnListener {
    final ExecTableColumnMgr mgr;

    ColumnMgrUpdateListener(ExecTableColumnMgr mgr) {
        this.mgr = mgr;
    }

    public void handleEvent(Object event) {
        mgr.notifyListeners();
    }
}
