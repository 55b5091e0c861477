package talrenex;

/** The text an execution's contract is shown by in the summary. */
final class ExecText {
    private ExecText() {
    }

    /** "" for a contract of no known type, which has no description. */
    static String describe(TradeExecution execution) {
        return jutils.Logger2.emptyIfNull(execution.formatWithFlag(false));
    }
}
