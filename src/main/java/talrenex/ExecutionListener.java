package talrenex;

/**
 * Told of the trade registry's executions: when it registers, those there are (onBegin, onData with
 * their list, onComplete), then each new or updated one; a listener not enabled is passed over.
 */
public interface ExecutionListener {
    boolean isEnabled();

    void onBegin();

    void onData(Object executions);

    void onComplete();

    void onExecution(TradeExecution execution, boolean isNew);
}
