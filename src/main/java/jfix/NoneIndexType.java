package jfix;

import talrenex.TradeExecution;
import talrenex.TradeInfo;

/**
 * Formatter for a missing type: code and sort order are -1 and isValid is false.
 */
public class NoneIndexType extends DescriptionFormatter {

    @Override
    public String toString() {
        return "";
    }

    @Override
    public int getTypeCode() {
        return -1;
    }

    @Override
    public int getSortOrder() {
        return -1;
    }

    @Override
    public String getShortName() {
        return "";
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String describeContract(Order order, boolean skipPrefix, boolean compact) {
        return "";
    }

    @Override
    public feature.description.Description describeTypeEmpty(Order order) {
        return feature.description.Description.NONE;
    }

    @Override
    public String describeTrade(TradeInfo trade) {
        // Trade and order descriptions return null while the contract description returns "", so
        // callers must handle both.
        return null;
    }

    @Override
    public String describeOrder(TradeExecution execution, boolean skipPrefix, boolean compact) {
        return null;
    }
}
