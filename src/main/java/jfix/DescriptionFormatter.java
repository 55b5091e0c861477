package jfix;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contract's security type, by the name FIX tag 167 gives it. */
public class DescriptionFormatter {
    private static final Map<String, DescriptionFormatter> BY_FIX_NAME = new LinkedHashMap<String, DescriptionFormatter>();

    public static final DescriptionFormatter NONE = new NoneIndexType();
    public static final DescriptionFormatter STOCK = new DescriptionFormatter("STK");
    public static final DescriptionFormatter OPTION = new DescriptionFormatter("OPT");
    public static final DescriptionFormatter FUTURE = new DescriptionFormatter("FUT");
    public static final DescriptionFormatter FUTURE_OPTION = FutureOptionFormat.INSTANCE;
    public static final DescriptionFormatter INDEX = IndexType.INSTANCE;
    public static final DescriptionFormatter CASH = new CashType(null);
    public static final DescriptionFormatter CFD = new CfdType(null);
    /** A contract whose values are converted into the account's currency. */
    public static final DescriptionFormatter CONVERTED = new DescriptionFormatter("CVT");
    public static final DescriptionFormatter BOND = new DescriptionFormatter("BOND");
    public static final DescriptionFormatter WARRANT = new DescriptionFormatter("WAR");
    public static final DescriptionFormatter FUND = new DescriptionFormatter("FUND");
    /** An interest-rate contract. */
    public static final DescriptionFormatter INTEREST_RATE = new DescriptionFormatter("IR");
    public static final DescriptionFormatter COMBO = new DescriptionFormatter("BAG");
    /** A request by security id (tag 6577) in place of the contract's fields. */
    public static final DescriptionFormatter SECURITY_ID = new DescriptionFormatter("SECID");
    /** A request by query text (tag 6472). */
    public static final DescriptionFormatter QUERY = new DescriptionFormatter("QUERY");
    /** The SMART route of a symbol's request (its exchange is then SMART). */
    public static final DescriptionFormatter SMART = new DescriptionFormatter("SMART");
    /** An instrument whose quantity is not sent. */
    public static final DescriptionFormatter NO_QUANTITY = new DescriptionFormatter("NOQTY");
    /** Bonds carry a yield. */
    public static final DescriptionFormatter YIELD_TYPE = BOND;
    public static final DescriptionFormatter TAGGED_TYPE = new DescriptionFormatter("TAG");
    /** Statuses of an account portfolio's holdings: a stock-loan holding, one not shown, one of an exact (fractional) size. */
    public static final DescriptionFormatter SLB = new DescriptionFormatter("SLB");
    public static final DescriptionFormatter HIDDEN = new DescriptionFormatter("HIDDEN");
    public static final DescriptionFormatter EXACT = new DescriptionFormatter("EXACT");

    private final String fixName;

    private DescriptionFormatter(String fixName) {
        this.fixName = fixName;
        BY_FIX_NAME.put(fixName, this);
    }

    /** A type of its own class, named by its toString. */
    DescriptionFormatter() {
        this.fixName = toString();
        BY_FIX_NAME.put(fixName, this);
    }

    /** The type of the tag 167 value, whatever its case; NONE for a name no type has. */
    public static DescriptionFormatter fromString(String fixName) {
        DescriptionFormatter type = fixName == null ? null : BY_FIX_NAME.get(fixName.toUpperCase());
        return type != null ? type : NONE;
    }

    public String getFixName() {
        return fixName;
    }

    /** Options, futures and warrants: their contracts have an expiry. */
    public boolean isDerivative() {
        return isOption() || this == FUTURE || this == WARRANT;
    }

    public boolean isOption() {
        return this == OPTION || this == FUTURE_OPTION;
    }

    public String toString() {
        return fixName;
    }

    /** The type's number (0 for a type with none of its own). */
    public int getCode() {
        return 0;
    }

    public String getFixCode() {
        return getFixName();
    }

    public String getShortName() {
        return getFixName();
    }

    public String getLabel() {
        return getFixName();
    }

    public String getTag() {
        return getFixName();
    }

    public String getDestination() {
        return "";
    }

    public int getGroup() {
        return 0;
    }

    public int getSortOrder() {
        return 0;
    }

    public int getPriceScale() {
        return 2;
    }

    public int getQtyScale() {
        return 0;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isEnabled() {
        return isValid();
    }

    public boolean isIndex() {
        return false;
    }

    public boolean isExchangeTraded() {
        return this != CASH;
    }

    /** Bonds and funds trade in fractional (float) quantities. */
    public boolean usesFloatValue() {
        return this == BOND || this == FUND;
    }

    public boolean usesMarketFormat() {
        return false;
    }

    /** Whether an order's description is its event reference; no type's is. */
    public boolean usesEventReference() {
        return false;
    }

    /** The text of an execution of the type, as the trades window shows it. */
    public String describe(talrenex.TradeExecution execution, boolean flag) {
        return describe(execution, flag, false);
    }

    /** e.g. "IBM STK"; with onlyDescription the symbol is left out. */
    public String describe(talrenex.TradeExecution execution, boolean dualPanel, boolean onlyDescription) {
        return onlyDescription ? getFixName() : execution.getSymbol() + " " + getFixName();
    }

    public String describe(talrenex.ExecQuantities quantities) {
        return quantities.getSymbol() + " " + getFixName();
    }

    public String describe(Order order, boolean omitSide, boolean omitText) {
        return formatBaseName(order, omitSide, omitText) + " " + getFixName();
    }

    public String describe(talrenex.OrderSummary summary) {
        return summary.getSymbol();
    }

    public String formatPositionName(talrenex.Position position) {
        return position.getIdCode();
    }

    public String formatReportName(talrenex.ExecReport report) {
        return formatReportContract(report);
    }

    public feature.description.Description buildDescription(Order order) {
        feature.description.Description description = new feature.description.Description();
        description.add(new feature.description.DescriptionField(trader.common.tag.ColumnTags.SYMBOL, order.getSymbol()));
        addCommonFields(description, order);
        return description;
    }

    /** The exchange and currency of the order, after the fields of its type. */
    static void addCommonFields(feature.description.Description description, Order order) {
        description.add(new feature.description.DescriptionField(trader.common.tag.ColumnTags.CURRENCY, order.getCurrency()));
    }

    static String formatBaseName(Order order, boolean omitSide, boolean omitText) {
        return order.getSymbol();
    }

    static String formatReportContract(talrenex.ExecReport report) {
        return report.getSymbol();
    }

    static String formatExecutionContract(talrenex.TradeExecution execution) {
        return execution.getSymbol();
    }

    /** Futures' depth is asked of each listing exchange on its own; other types' in one batch. */
    public static boolean usesDeepExchange(DescriptionFormatter description) {
        return description == FUTURE;
    }
}
