package jalrotor.trades;

import java.util.HashMap;
import java.util.Map;

import talrenex.TradeExecution;

/** The executions of a past day, by their reference id. */
public class ExecutionReport {
    private final Map<String, TradeExecution> executions = new HashMap<String, TradeExecution>();

    public void add(TradeExecution execution) {
        executions.put(execution.getRefId(), execution);
    }

    public TradeExecution find(String refId) {
        return executions.get(refId);
    }
}
