/*
 * Each constant is a Tag whose key is looked up in the language bundle on every getText call. The
 * exercise, option and rebalance windows take their titles from EXERCISE, OPTION and REBALANCE
 * when they are built.
 */
package trader.common.tag;

/** The tags of the client's pages: the names the menus, toolbar and search show. */
public class Tags {
    public static final Tag MAIN_WINDOW = new Tag("Main Window");
    public static final Tag HELP = new Tag("Help");
    public static final Tag ORDER = new Tag("Order");
    public static final Tag ACCOUNT = new Tag("Account");
    public static final Tag TRADE = new Tag("Trade");
    public static final Tag SPREAD = new Tag("Spread");
    public static final Tag BOOK = new Tag("Book");
    public static final Tag DEPTH = new Tag("Depth");
    public static final Tag OPTION = new Tag("Option");
    public static final Tag BASKET = new Tag("Basket");
    /**
     * Has the same key as ColumnTags.indexTag, so both show the same text.
     */
    public static final Tag INDEX = new Tag("Index");
    public static final Tag BLOTTER = new Tag("Blotter");
    public static final Tag SCANNER = new Tag("Scanner");
    public static final Tag EFP = new Tag("EFP");
    public static final Tag PENNY = new Tag("Penny");
    public static final Tag ALERT = new Tag("Alert");
    public static final Tag REBALANCE = new Tag("Rebalance");
    public static final Tag FX = new Tag("FX");
    public static final Tag INTEGRATED_TICKET = new Tag("Integrated Ticket");
    public static final Tag COMBO_DIALOG = new Tag("Combo Dialog");
    public static final Tag ARBITRAGE_COMBO = new Tag("Arbitrage Combo");
    public static final Tag OATS_REPORTS = new Tag("OATS Reports");
    public static final Tag BULLETIN = new Tag("Bulletin");
    public static final Tag EXERCISE = new Tag("Exercise");
    public static final Tag FALLBACK = new Tag("");
    public static final Tag INDEX_METER = new Tag("Index Meter");
    public static final Tag CHART = new Tag("Chart");
    /**
     * Has the same key as ColumnTags.FUNDAMENTALS; they are distinct objects that show the same
     * text.
     */
    public static final Tag FUNDAMENTALS = new Tag("Fundamentals");
    public static final Tag NEWS = new Tag("News");
    public static final Tag TIME_SALES = new Tag("Time and Sales");
    public static final Tag EXPORT = new Tag("Export");
    public static final Tag ALLOCATE = new Tag("Allocate");
}
