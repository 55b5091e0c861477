/*
 * Holds one shared filter that passes only option executions.
 */
package talrenex;

/** The session's execution filters. */
public class ExecutionFilters {
    private final ExecutionFilter volatilityFilter = new ExecutionFilter() {
        /** Volatility is an option's. */
        public boolean accepts(TradeExecution execution) {
            // An execution with no formatter is rejected before isOption is called on it.
            return execution.getFormatter() != null && execution.getFormatter().isOption();
        }
    };

    public ExecutionFilter getVolatilityFilter() {
        return volatilityFilter;
    }
}
