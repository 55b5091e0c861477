package talrenex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.ContractManager;

import jcomb.ComboInfo;

import jfix.ComboRef;
import jfix.DescriptionFormatter;

import jmarketrules.MarketRule;

import jutils.DateUtil;
import jutils.Logger2;

/**
 * The session's trade registry: the executions of the day by execution id, each made from the
 * server's execution report and handed to the views that listen (the trades window, the summary).
 * Execution changes are told on the event thread (post); combination legs are found by their key.
 */
public class ExecManager {
    private final Map<String, TradeExecution> executions = new LinkedHashMap<String, TradeExecution>();
    private final Map<Contract2, NodeGroup> groups = new LinkedHashMap<Contract2, NodeGroup>();
    private final List<ExecutionListener> listeners = new CopyOnWriteArrayList<ExecutionListener>();
    private final List<talrenex.TradeListener> tradeListeners = new CopyOnWriteArrayList<talrenex.TradeListener>();
    private final List<TradeReloadListener> reloadListeners = new CopyOnWriteArrayList<TradeReloadListener>();

    /** Makes the report's execution (or updates the one of the same id) and tells the listeners. */
    public TradeExecution onExecutionReport(ExecutionReport report) {
        TradeExecution execution;
        boolean isNew;
        synchronized (executions) {
            execution = executions.get(report.getExecId());
            isNew = execution == null;
            if (isNew) {
                execution = new TradeExecution(report);
                executions.put(execution.getRefId(), execution);
            } else {
                execution.update(report);
            }
        }
        if (isNew) {
            // a commission already known, as the day's file read back after a restart holds it (outside
            // the executions' lock: the cache takes it under its own when it applies a commission)
            DateUtil today = new DateUtil();
            CommissionCache.getInstance(String.valueOf(today.get(Calendar.DAY_OF_WEEK)), today.format(), true).fill(execution, false);
        }
        final TradeExecution told = execution;
        post(() -> {
            for (ExecutionListener l : listeners) {
                if (l.isEnabled()) {
                    l.onExecution(told, isNew);
                }
            }
            for (talrenex.TradeListener l : tradeListeners) {
                l.onTradeChanged(told, false);
            }
        });
        return execution;
    }

    public List<TradeExecution> getExecutions() {
        synchronized (executions) {
            return new ArrayList<TradeExecution>(executions.values());
        }
    }

    public TradeExecution find(String execId) {
        synchronized (executions) {
            return executions.get(execId);
        }
    }

    /** The listener is told of the executions there are, then of each new or updated one. */
    public void addListener(ExecutionListener l) {
        listeners.add(l);
        l.onBegin();
        l.onData(getExecutions());
        l.onComplete();
    }

    public void removeListener(ExecutionListener l) {
        listeners.remove(l);
    }

    /** The listener is told of each execution (onTradeChanged), first of those there are. */
    public void addTradeListener(talrenex.TradeListener l) {
        tradeListeners.add(l);
        for (TradeExecution execution : getExecutions()) {
            l.onTradeChanged(execution, false);
        }
    }

    public void removeTradeListener(talrenex.TradeListener l) {
        tradeListeners.remove(l);
    }

    public void addReloadListener(TradeReloadListener l) {
        reloadListeners.add(l);
    }

    /** The view no longer listens to any execution (nor, a row, to its contract's prices). */
    public void removeView(NodeView view) {
        for (TradeExecution execution : getExecutions()) {
            execution.removeListener(view);
        }
        reloadListeners.remove(view);
        if (view instanceof PositionNode) {
            unsubscribe((PositionNode) view);
        }
    }

    /** Runs the task on the event thread, after the events already queued. */
    public void post(Runnable task) {
        Logger2.runLater(task);
    }

    /** The rows of the combination legs of the key, or null. */
    public NodeGroup findGroup(Contract2 key) {
        synchronized (groups) {
            return groups.get(key);
        }
    }

    /** The rows of the key's combination legs; an empty group for none. */
    public NodeGroup lookup(Contract2 key) {
        NodeGroup group = findGroup(key);
        return group != null ? group : new NodeGroup();
    }

    void addToGroup(Contract2 key, PositionNode node) {
        synchronized (groups) {
            NodeGroup group = groups.get(key);
            if (group == null) {
                groups.put(key, group = new NodeGroup());
            }
            group.getLeaves().add(node);
        }
    }

    /** The combination of the key, named by it; null for no key. */
    public ComboInfo findCombo(ComboRef ref) {
        return ref == null ? null : new ComboInfo(ref.toString());
    }

    /** An execution's row may be removed once its order is no longer working. */
    public boolean isRemovable(TradeExecution execution) {
        return !execution.isActive();
    }

    /**
     * The market rule of the session's contract's definition, the contract found by its conid, else by its symbol (a contract
     * without one, as a report that names none makes, is passed over, and so is one of another conid: an option that carries
     * its underlying's symbol waits for its own definition); null while it has none.
     */
    public MarketRule find(int conid, String symbol) {
        ContractManager contracts = ClientSession.getInstance().getContractManager();
        ContractDetails contract = contracts.getContract(conid);
        if (contract == null) {
            for (ContractDetails known : contracts.getContracts()) {
                if (known.getSymbol() != null && known.getSymbol().equals(symbol) && (conid == 0 || known.getConid() == 0)) {
                    contract = known;
                    break;
                }
            }
        }
        return contract == null ? null : contract.getMarketRules().getRule();
    }

    /**
     * Hands the row's callback the market price of the session's contract (of the conid, else of the symbol,
     * whose prices the server streams): the one it has now, then each one after. A row subscribes once,
     * however often its executions come.
     */
    void subscribe(int conid, String symbol, DescriptionFormatter type, InstrumentCallback callback) {
        ContractManager contracts = ClientSession.getInstance().getContractManager();
        ContractDetails contract = contracts.getContract(conid);
        contract = contract != null ? contract : contracts.getContract(symbol, null);
        contract.removeListener(callback);
        contract.addListener(callback);
        callback.contractUpdated(contract);
    }

    /** The row's subscription ends (a row made again, or no longer shown). */
    void unsubscribe(PositionNode row) {
        ContractManager contracts = ClientSession.getInstance().getContractManager();
        for (ContractDetails contract : contracts.getContracts()) {
            contract.removeListener(new InstrumentCallback(row));
        }
        ContractDetails own = contracts.getContract(row.getNode().getConid());
        if (own != null) {
            own.removeListener(new InstrumentCallback(row));
        }
    }
}
