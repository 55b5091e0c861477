package jclient;

import jfix.OrderRequest;

/** Where an order request goes: it tells whether it took a request of the key within the timeout. */
interface OrderTarget {
    boolean hasTaken(String key, long timeout);

    void submit(OrderRequest request, boolean transmit);
}
