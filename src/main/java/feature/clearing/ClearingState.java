/*
 * Two shared instances stand for a source whose details are there and one still waiting; the
 * private constructor allows no others.
 */
package feature.clearing;

/** Whether a clearing source's details are there. */
public class ClearingState {
    public static final ClearingState AVAILABLE = new ClearingState(true);
    public static final ClearingState PENDING = new ClearingState(false);

    private final boolean available;

    private ClearingState(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
