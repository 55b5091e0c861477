package talrenex;

/** Tells an execution's listeners that its market price changed. */
class PriceChangeTask extends ChangeNotifyTask {
    PriceChangeTask(TradeExecution execution) {
        super(execution);
    }
}
