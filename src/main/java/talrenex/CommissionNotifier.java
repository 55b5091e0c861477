package talrenex;

/** Told when an execution's commission changes: the old and the new value. */
public interface CommissionNotifier {
    void notifyChange(TradeExecution execution, double oldValue, double newValue);
}
