package talrenex;

/** The text an execution's contract is shown by in the summary. */
final class ExecText {
    private ExecText() {
    }

    static String describe(TradeExecution execution) {
        return execution.formatWithFlag(false);
    }
}
