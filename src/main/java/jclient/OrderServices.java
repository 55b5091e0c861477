package jclient;

import talrenex.TradeExecution;

/** The session's order services: the text that describes an execution's contract. */
public class OrderServices {
    private final TextProvider textProvider = new TextProvider();

    public TextProvider getTextProvider() {
        return textProvider;
    }

    public static class TextProvider {
        /** The Volatility cell: an option's (the session's volatility filter) description, blank for another contract. */
        public String describe(TradeExecution execution) {
            return ClientSession.getInstance().getExecutionFilters().getVolatilityFilter().accepts(execution)
                    ? execution.formatWithFlag(false) : "";
        }
    }
}
