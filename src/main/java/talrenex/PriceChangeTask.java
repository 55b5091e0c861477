package talrenex;

/** Tells an execution's listeners that its price record (its commission) changed. */
class PriceChangeTask extends ChangeNotifyTask {
    PriceChangeTask(TradeExecution execution) {
        super(execution);
    }
}
