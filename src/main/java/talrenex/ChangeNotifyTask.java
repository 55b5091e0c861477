package talrenex;

/** Tells an execution's listeners, on the exec manager's thread, that it changed. */
class ChangeNotifyTask implements Runnable {
    private final TradeExecution execution;

    ChangeNotifyTask(TradeExecution execution) {
        this.execution = execution;
    }

    public void run() {
        execution.notifyListeners();
    }
}
