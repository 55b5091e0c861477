package talrenex;

/** Told when an execution changed. */
public interface ExecListener {
    void onChange(TradeExecution execution);
}
