package trader.order.entry;

/** Told when an order receiver is ready to take an order. */
public interface OrderReceiverListener {
    void onReceiverReady(OrderReceiver receiver);
}
