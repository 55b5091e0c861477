/*
 * Declares one shared SelectorItem for each feature of the client, named by the text its toString
 * returns. SelectorItem keeps Object identity for equals and hashCode, so the features map, the
 * listeners map and the table's contains check find an item only through these same instances; a
 * fresh SelectorItem with the same name matches none of them. The names are what the selector menu
 * and table show, and what the search compares against a typed key, ignoring case.
 */
package feature.selector;

/** The selector's items, one per feature of the client. */
public class SelectorConstants {
    public static final SelectorItem DEFAULT = new SelectorItem("Default");
    public static final SelectorItem VOLATILITY = new SelectorItem("Volatility");
    public static final SelectorItem REALIZED_PNL = new SelectorItem("Realized PNL");
    public static final SelectorItem STATUS_AND_TAGS = new SelectorItem("Status and Tags");
    public static final SelectorItem SPREAD = new SelectorItem("Spread");
    public static final SelectorItem BOOK = new SelectorItem("Book");
    public static final SelectorItem DEPTH = new SelectorItem("Depth");
    public static final SelectorItem OPTION = new SelectorItem("Option");
    public static final SelectorItem BASKET = new SelectorItem("Basket");
    public static final SelectorItem INDEX = new SelectorItem("Index");
    public static final SelectorItem BLOTTER = new SelectorItem("Blotter");
    public static final SelectorItem SCANNER = new SelectorItem("Scanner");
    /**
     * The search matches the name "Auction", not the field's name, so typing auction finds this
     * item.
     */
    public static final SelectorItem AUCTION_SELECTOR = new SelectorItem("Auction");
    public static final SelectorItem PENNY = new SelectorItem("Penny");
    public static final SelectorItem ALERT = new SelectorItem("Alert");
    public static final SelectorItem REBALANCE = new SelectorItem("Rebalance");
    public static final SelectorItem FX = new SelectorItem("Fx");
    public static final SelectorItem INTEGRATED_TICKET = new SelectorItem("Integrated Ticket");
    public static final SelectorItem INDEX_METER = new SelectorItem("Index Meter");
    public static final SelectorItem CHART = new SelectorItem("Chart");
    public static final SelectorItem FUNDAMENTALS = new SelectorItem("Fundamentals");
    public static final SelectorItem NEWS = new SelectorItem("News");
    public static final SelectorItem TIME_SALES = new SelectorItem("Time Sales");
    public static final SelectorItem ALARMS = new SelectorItem("Alarms");
}
