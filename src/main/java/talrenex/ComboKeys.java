package talrenex;

/** The section a trade's summary row is sorted by: the text of its contract. */
final class ComboKeys {
    private ComboKeys() {
    }

    static String toDisplayText(TradeExecution trade) {
        return ExecText.describe(trade);
    }
}
