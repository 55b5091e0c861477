package jclient;

import talrenex.TradeExecution;

/** The session's order services: the text that describes an execution's contract. */
public class OrderServices {
    private final TextProvider textProvider = new TextProvider();

    public TextProvider getTextProvider() {
        return textProvider;
    }

    public static class TextProvider {
        public String describe(TradeExecution execution) {
            return execution.formatWithFlag(false);
        }
    }
}
