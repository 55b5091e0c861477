package jfix;

/** Whether trading in an instrument is suspended. */
public class TradingState {
    private final boolean suspended;

    public TradingState(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
