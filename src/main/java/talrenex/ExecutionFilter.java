package talrenex;

/** A filter of executions a feature gives a trades view (as its TradeFilter). */
public abstract class ExecutionFilter implements TradeFilter {
    public abstract boolean accepts(TradeExecution execution);

    public boolean accept(TradeExecution trade) {
        return accepts(trade);
    }
}
