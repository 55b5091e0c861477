package jclient;

/** Whether an order closes a position: one single position, or none (an order of its own). */
public enum ClosePosition {
    NOT_POSITION_CLOSE, CLOSE_SINGLE_POSITION;

    public boolean isPositionClose() {
        return this != NOT_POSITION_CLOSE;
    }
}
