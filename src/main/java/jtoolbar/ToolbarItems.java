/*
 * Declares the toolbar's buttons as shared constants. Each is a ToolbarItem created once when the
 * class loads and holds only its icon key.
 */
package jtoolbar;

/** The toolbar's buttons, each named by the key of its icon. */
public class ToolbarItems {
    /**
     * There are twenty-three items. Each key is the constant's name in lower case with its
     * underscores kept: ORDER gives order, INTEGRATED_TICKET gives integrated_ticket.
     */
    public static final ToolbarItem ORDER = new ToolbarItem("order");
    public static final ToolbarItem ACCOUNT = new ToolbarItem("account");
    public static final ToolbarItem TRADE = new ToolbarItem("trade");
    public static final ToolbarItem SPREAD = new ToolbarItem("spread");
    public static final ToolbarItem BOOK = new ToolbarItem("book");
    public static final ToolbarItem DEPTH = new ToolbarItem("depth");
    public static final ToolbarItem OPTION = new ToolbarItem("option");
    public static final ToolbarItem BASKET = new ToolbarItem("basket");
    public static final ToolbarItem INDEX = new ToolbarItem("index");
    public static final ToolbarItem BLOTTER = new ToolbarItem("blotter");
    public static final ToolbarItem SCANNER = new ToolbarItem("scanner");
    public static final ToolbarItem EFP = new ToolbarItem("efp");
    public static final ToolbarItem ALERT = new ToolbarItem("alert");
    public static final ToolbarItem REBALANCE = new ToolbarItem("rebalance");
    public static final ToolbarItem FX = new ToolbarItem("fx");
    public static final ToolbarItem INTEGRATED_TICKET = new ToolbarItem("integrated_ticket");
    public static final ToolbarItem COMBO = new ToolbarItem("combo");
    public static final ToolbarItem OATS_REPORTS = new ToolbarItem("oats_reports");
    public static final ToolbarItem BULLETIN = new ToolbarItem("bulletin");
    public static final ToolbarItem CHART = new ToolbarItem("chart");
    public static final ToolbarItem FUNDAMENTALS = new ToolbarItem("fundamentals");
    public static final ToolbarItem NEWS = new ToolbarItem("news");
    /**
     * ToolbarItem keeps no other data and does not override equals, so every constant is a
     * distinct instance even if two keys were equal.
     */
    public static final ToolbarItem TIME_SALES = new ToolbarItem("time_sales");
}
