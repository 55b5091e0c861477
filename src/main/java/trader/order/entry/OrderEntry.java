package trader.order.entry;

import jclient.ClientSession;
import jclient.OrderContractDetails;

/** Lets orders be entered while the session may trade. */
public class OrderEntry {
    private final ClientSession session;
    private final OrderReceiver receiver;

    public OrderEntry(ClientSession session) {
        this.session = session;
        this.receiver = new OrderReceiver(session);
    }

    /** An active request of a connected session that may trade. */
    public boolean canEnter(OrderContractDetails order) {
        return order.isActive() && session.isConnected() && session.hasTradingPermission();
    }

    public void requestReceiver(OrderReceiverListener listener) {
        listener.onReceiverReady(receiver);
    }
}
