package jclient;

import jfix.OrderRequest;

/**
 * Submits order requests to their targets; a deferred submit (OrderSubmitTask) is skipped when
 * the target took a request of the same key within the timeout.
 */
class OrderSubmitter {
    static boolean isAlreadyHandled(OrderSubmitter owner, OrderTarget target, long timeout, String key) {
        return target.hasTaken(key, timeout);
    }

    static void submit(OrderSubmitter owner, OrderRequest request, OrderTarget target, long timeout, boolean transmit,
            boolean deferred) {
        target.submit(request, transmit);
    }
}
