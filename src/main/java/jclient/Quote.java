package jclient;

import jfix.FixOrderState;

/** The order a row quotes: the state its latest report gave (FIX order status, tag 39). */
public class Quote extends ClientOrder {
    public Quote(String orderStatus) {
        super(FixOrderState.fromStatus(orderStatus));
    }
}
