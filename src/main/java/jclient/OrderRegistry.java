package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The session's working orders that an order window shows, by order id. */
public class OrderRegistry {
    private final Map<Long, OrderEntry> entries = new ConcurrentHashMap<Long, OrderEntry>();

    public void add(long orderId, OrderEntry entry) {
        entries.put(orderId, entry);
    }

    public OrderEntry find(long orderId) {
        return entries.get(orderId);
    }
}
