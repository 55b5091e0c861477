package jextend;

import jclient.OrderEntry;

/** Extension hooks run when an order changes; the client installs none. */
public class OrderHooks {
    public static void update(OrderEntry entry) {
    }
}
