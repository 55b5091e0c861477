package talrenex;

/** A view of executions (a row, the summary) told of each change of one of them. */
public interface NodeView extends ExecListener {
    default void onNodeChanged(TradeExecution execution) {
        onTradeUpdated(execution);
    }

    default void onTradeUpdated(TradeExecution execution) {
    }

    default void onChange(TradeExecution execution) {
        onNodeChanged(execution);
    }
}
