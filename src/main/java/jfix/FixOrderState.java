package jfix;

/** The states of an order, from NEW through SENT and the server's answers to CLOSED or FILLED. */
public enum FixOrderState {
    NEW, SENT, PENDING, ACCEPTED, ACTIVE, INACTIVE, PENDING_CANCEL, FILLED, CLOSED;

    /** Nothing more happens to the order. */
    public boolean isDone() {
        return this == CLOSED || this == FILLED;
    }

    public boolean isActive() {
        return this == ACTIVE;
    }

    /** Sent and not done. */
    public boolean isOpen() {
        return this != NEW && !isDone();
    }

    public boolean isSendable() {
        return this == NEW;
    }

    /** The server took the order and it has not been asked to cancel. */
    public boolean canModify() {
        return this == PENDING || this == ACCEPTED || this == ACTIVE || this == INACTIVE;
    }

    public boolean canCancel() {
        return canModify() || this == SENT;
    }

    public boolean canAcknowledge() {
        return this == SENT;
    }

    public boolean canConfirm() {
        return this == SENT || this == PENDING;
    }

    public boolean canClose() {
        return isOpen();
    }

    /** The order still works at the exchange: it is not done. */
    public boolean isLive() {
        return !isDone();
    }

    /** The state of a FIX order status (tag 39): filled, cancelled, rejected or expired orders are done. */
    public static FixOrderState fromStatus(String orderStatus) {
        if ("2".equals(orderStatus)) {
            return FILLED;
        }
        return "3".equals(orderStatus) || "4".equals(orderStatus) || "8".equals(orderStatus)
                || "C".equals(orderStatus) ? CLOSED : ACTIVE;
    }
}
