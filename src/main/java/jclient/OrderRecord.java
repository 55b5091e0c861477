package jclient;

import jibtypes.OrderType;

/** An order as a cell's tool tip and tick marks read it. */
public interface OrderRecord {
    OrderType getOrderType();

    String getDescription();
}
