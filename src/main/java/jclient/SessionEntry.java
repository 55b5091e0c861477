package jclient;

/** An order session of the blotter: an order and its other side (the order itself when it has none). */
public class SessionEntry {
    private final ClientOrder order;
    private final ClientOrder otherSide;

    public SessionEntry(ClientOrder order, ClientOrder otherSide) {
        this.order = order;
        this.otherSide = otherSide != null ? otherSide : order;
    }

    public ClientOrder getOrder() {
        return order;
    }

    public ClientOrder getOtherSide() {
        return otherSide;
    }
}
