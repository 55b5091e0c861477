package talrenex;

/** Narrows the executions a view shows. */
public interface TradeFilter {
    boolean accept(TradeExecution trade);
}
