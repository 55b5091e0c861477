package talrenex;

/** Decides which executions a view takes. */
public abstract class ExecutionFilter {
    public abstract boolean accepts(TradeExecution execution);
}
