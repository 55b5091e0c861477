/*
 * Formatter used when there is no type: code and sort order are -1, names are empty and isValid is
 * false. Order descriptions come back empty and buildDescription gives Description.NONE. Summary
 * and execution descriptions return null, so callers of those get null.
 */
package jfix;

import talrenex.TradeExecution;
import talrenex.OrderSummary;

public class NoneIndexType extends DescriptionFormatter {

    @Override
    public String toString() {
        return "";
    }

    @Override
    public int getCode() {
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
    public String describe(Order order, boolean skipPrefix, boolean compact) {
        return "";
    }

    @Override
    public feature.description.Description buildDescription(Order order) {
        return feature.description.Description.NONE;
    }

    @Override
    public String describe(OrderSummary trade) {
        return null;
    }

    @Override
    public String describe(TradeExecution execution, boolean skipPrefix, boolean compact) {
        return null;
    }
}
