/*
 * Runnable that holds an order request together with its target, timeout, key and flag, and on run
 * passes them to OrderSubmitter.submit with a final argument of false.
 */
package jclient;

import jfix.OrderRequest;

class OrderSubmitTask implements Runnable {
    final OrderTarget target;
    final long timeout;
    final String key;
    final OrderRequest request;
    final boolean flag;
    final OrderSubmitter owner;

    OrderSubmitTask(OrderSubmitter owner, OrderTarget target,
            long timeout, String key,
            OrderRequest request, boolean flag) {
        this.owner = owner;
        this.target = target;
        this.timeout = timeout;
        this.key = key;
        this.request = request;
        this.flag = flag;
    }

    public void run() {
        OrderSubmitter d_owner = this.owner;
        boolean isDebugMode = ClientSession.debugMode;
        OrderSubmitTask d_this = this;
        if (!isDebugMode) {
            // Outside debug mode the submission is skipped when OrderSubmitter.isAlreadyHandled
            // returns true for this owner, target, timeout and key.
            if (OrderSubmitter.isAlreadyHandled(d_owner, d_this.target, this.timeout, this.key)) {
                return;
            } else {
                d_owner = this.owner;
                d_this = this;
            }
        }
        OrderSubmitter.submit(d_owner, d_this.request, this.target, this.timeout, this.flag, false);
    }
}
