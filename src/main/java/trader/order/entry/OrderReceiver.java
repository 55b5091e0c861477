package trader.order.entry;

import jclient.ClientSession;

/** Takes the session's entered orders: their sending runs on the session's thread. */
public class OrderReceiver {
    private final ClientSession session;

    OrderReceiver(ClientSession session) {
        this.session = session;
    }

    public void receive(Runnable send) {
        session.post(send);
    }
}
