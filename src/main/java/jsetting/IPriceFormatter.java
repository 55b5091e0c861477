package jsetting;

import jmarketrules.MarketRule;

/** Formats a price of a contract by its market rule, or by a decimal format. */
public interface IPriceFormatter {
    /** Uses the decimal format. */
    IPriceFormatter DEFAULT = new IPriceFormatter() {
        public boolean useDecimalFormat() {
            return true;
        }

        public String format(double price, MarketRule rule) {
            return MarketRule.PriceFormat.format(price);
        }
    };

    boolean useDecimalFormat();

    String format(double price, MarketRule rule);
}
