package jfix;

/** Whether an order still works at the exchange (ACTIVE) or is done (INACTIVE). */
public class FixOrderState {
    public static final FixOrderState ACTIVE = new FixOrderState(true);
    public static final FixOrderState INACTIVE = new FixOrderState(false);

    private final boolean live;

    private FixOrderState(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }

    /** The state of a FIX order status (tag 39): filled, cancelled, rejected, expired and done for the day are done. */
    public static FixOrderState fromStatus(String orderStatus) {
        return "2".equals(orderStatus) || "3".equals(orderStatus) || "4".equals(orderStatus)
                || "8".equals(orderStatus) || "C".equals(orderStatus) ? INACTIVE : ACTIVE;
    }
}
