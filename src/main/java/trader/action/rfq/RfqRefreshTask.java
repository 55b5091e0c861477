package trader.action.rfq;

/** Shows the request's new state: the request is told of it and the session's views are drawn again. */
class RfqRefreshTask implements Runnable {
    final RfqCheckTask parent;

    RfqRefreshTask(RfqCheckTask parent) {
        this.parent = parent;
    }

    public void run() {
        parent.order.fireUpdated();
        parent.owner.getContext().refresh();
    }
}
