/*
 * Each constant is a Tag whose key is looked up in the language bundle each time getText is
 * called, not when the class loads, so the text follows the current language. The keys vary in
 * form: some use underscores, some spaces, and PAIR is itself a MessageFormat pattern.
 */
package trader.common.tag;

/** The names of the columns and fields of the order, trade and description views. */
public class ColumnTags {
    public static final Tag SYMBOL = new Tag("Symbol");
    public static final Tag ACTIONS = new Tag("Actions");
    public static final Tag ACTIVATE = new Tag("Activate");
    public static final Tag DEACTIVATE = new Tag("Deactivate");
    public static final Tag SHARES = new Tag("Shares");
    public static final Tag FLAG = new Tag("Flag");
    public static final Tag REMOVE_FLAG = new Tag("Remove_Flag");
    public static final Tag YES = new Tag("Yes");
    public static final Tag NO = new Tag("No");
    /** A portfolio column's tooltip: {0} the column's title, {1} the base currency. */
    public static final Tag CONVERTED_TOOLTIP = new Tag("Converted_Tooltip");
    public static final Tag SHOW_OLD = new Tag("Show_Old_Orders");
    /**
     * Used through Tag.format, which looks the key up and then fills the values; if the bundle has
     * no text for it, formatting with A and B gives A.B.
     */
    public static final Tag PAIR = new Tag("{0}.{1}");
    public static final Tag EXCHANGE = new Tag("Exchange");
    public static final Tag CASH_LABEL = new Tag("Forex");
    public static final Tag CFD_LABEL = new Tag("CFD");
    /**
     * Has the same key as Tags.INDEX, so both show the same text.
     */
    public static final Tag indexTag = new Tag("Index");
    public static final Tag FUT_OPTION = new Tag("Fut. Option");
    public static final Tag CONTRACT = new Tag("Contract");
    public static final Tag SIDE = new Tag("Side");
    public static final Tag UNDERLYING = new Tag("Underlying");
    public static final Tag LOCAL_SYMBOL = new Tag("Local Symbol");
    public static final Tag CURRENCY = new Tag("Currency");
    public static final Tag STRIKE = new Tag("Strike");
    public static final Tag MULTIPLIER = new Tag("Multiplier");
    public static final Tag EXPIRY = new Tag("Expiry");
    public static final Tag RIGHT = new Tag("Right");
    public static final Tag TRADING_CLASS = new Tag("Trading Class");
    public static final Tag NOTES = new Tag("Notes");
    public static final Tag ACCEPT_RFQ = new Tag("Accept_RFQ");
    public static final Tag CANCEL_RFQ = new Tag("Cancel_RFQ");
    public static final Tag VIEW_RFQ = new Tag("View_RFQ");
    /**
     * A separate object with the same key as Tags.FUNDAMENTALS: an identity check between the two
     * fails, but getText gives both the same text.
     */
    public static final Tag FUNDAMENTALS = new Tag("Fundamentals");
    public static final Tag TRADER_TAG = new Tag("Trader_Tag");
    public static final Tag EXTRA_TAG = new Tag("Extra_Tag");
    public static final Tag MARKET_DEPTH = new Tag("Market Depth");
    public static final Tag SHOW_UNITS = new Tag("Show Units");
    public static final Tag TOTAL = new Tag("Total");
    public static final Tag NYSE = new Tag("NYSE");
    public static final Tag ISLAND = new Tag("ISLAND");
    public static final Tag ARCA = new Tag("ARCA");
    public static final Tag SLB_FEE_RATE = new Tag("SLB_Fee_Rate");
    public static final Tag SLB_REBATE_RATE = new Tag("SLB_Rebate_Rate");
    public static final Tag COPY_ACTION = new Tag("Copy");
    public static final Tag PORTFOLIO = new Tag("Portfolio");
    public static final Tag GROUP_POPUP_ITEM = new Tag("Show_Executions");
    public static final Tag RESET = new Tag("Reset");
    public static final Tag ENABLE = new Tag("Enable");
}
