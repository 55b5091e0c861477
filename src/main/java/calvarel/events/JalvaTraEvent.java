/*
 * Pairs a call type with its arguments so that the call can be logged as one line of text.
 */
package calvarel.events;

import java.util.Arrays;

/** One call of the program to the risk plug-in's observer, with its arguments. */
public class JalvaTraEvent {
    public enum EventType {
        startRefreshSession, endRefreshSession, onContractParameterExtendedAttributesChanged, onContractRiskChanged,
        onPortfolioExtendedAttributesChanged, onPortfolioRenamed, onPositionExtendedAttributesChanged,
        onPositionSizesChanged, onPositionsResolveFailed, onPositionsResolved, onPositionsResolving,
        onPortfolioResumed, onPortfolioSuspended, onPortfolioReset
    }

    private final EventType type;
    /**
     * Kept as passed, not copied. It is null only when a null array is passed for the varargs.
     */
    private final Object[] args;

    public JalvaTraEvent(EventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @Override
    public String toString() {
        // Two arguments print as, for example, "onPortfolioRenamed [a, b]". A null array prints
        // the type name alone.
        return args == null ? type.toString() : type + " " + Arrays.asList(args);
    }
}
