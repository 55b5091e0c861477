package calvarel.events;

import java.util.Arrays;

/** One call of the program to the risk plug-in's adapter, with its arguments. */
public class RiskNavEvent {
    public enum EventType {
        createPortfolioAnalysisFrame
    }

    private final EventType type;
    private final Object[] args;

    public RiskNavEvent(EventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    @Override
    public String toString() {
        return type + " " + Arrays.asList(args);
    }
}
