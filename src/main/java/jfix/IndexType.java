/*
 * A single description formatter for the index type. It reports code 2, sort order 3 and the names
 * "IND" and "Index", and builds display text for orders, order summaries and trade executions.
 * Each describe method starts from the word "Index" and adds optional text around it, controlled
 * by the skipPrefix and compact flags.
 */
package jfix;

import talrenex.TradeExecution;
import talrenex.OrderSummary;
import jutils.Logger2;
import trader.common.tag.ColumnTags;

class IndexType extends DescriptionFormatter {

    @Override
    public int getCode() {
        return 2;
    }

    @Override
    public int getSortOrder() {
        return 3;
    }

    @Override
    public String toString() {
        return "IND";
    }

    @Override
    public String getShortName() {
        return "Index";
    }

    @Override
    public String getLabel() {
        return ColumnTags.indexTag.getText();
    }

    @Override
    public boolean isIndex() {
        return true;
    }

    @Override
    public String describe(Order order, boolean skipPrefix, boolean compact) {
        StringBuffer sb = new StringBuffer();
        // The prefix is added only when skipPrefix is false and the text is non-empty. The suffix
        // is added only when compact is false.
        if (!skipPrefix && Logger2.isNotEmpty(order.getPrefixText())) {
            sb.append(order.getPrefixText() + " ");
        }
        sb.append("Index");
        if (!compact && Logger2.isNotEmpty(order.getSuffixText())) {
            sb.append(" " + order.getSuffixText());
        }
        return sb.toString();
    }

    @Override
    public String describe(OrderSummary trade) {
        StringBuffer sb = new StringBuffer();
        sb.append("Index");
        String addOn = trade.getDetail();
        if (!Logger2.isEmpty(addOn)) {
            sb.append(" " + trade.getDetail());
        }
        return sb.toString();
    }

    @Override
    public String describe(TradeExecution execution, boolean skipPrefix, boolean compact) {
        StringBuffer sb = new StringBuffer();
        // The underlying symbol is used when allowed and present, otherwise the plain symbol is
        // used unless compact. For example, underlying "SPX" with both flags false gives "SPX
        // Index SPX", and both flags true gives "Index".
        if (!skipPrefix && !Logger2.isEmpty(execution.getUnderlyingSymbol())) {
            sb.append(execution.getUnderlyingSymbol() + " ");
        } else if (!compact) {
            sb.append(execution.getSymbol() + " ");
        }
        sb.append("Index");
        if (!compact) {
            String addOn = execution.getUnderlyingSymbol();
            if (!Logger2.isEmpty(addOn)) {
                sb.append(" " + execution.getUnderlyingSymbol());
            }
        }
        return sb.toString();
    }

    /**
     * The only instance, because the constructor is private.
     */
    static final IndexType INSTANCE = new IndexType();

    private IndexType() {
    }
}
