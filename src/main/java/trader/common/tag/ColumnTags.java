package trader.common.tag;

/** The names of the columns and fields of the order, trade and description views. */
public class ColumnTags {
    public static final Tag ACCEPT_RFQ = new Tag("Accept_RFQ");
    public static final Tag CANCEL_RFQ = new Tag("Cancel_RFQ");
    public static final Tag VIEW_RFQ = new Tag("View_RFQ");
    public static final Tag FUNDAMENTALS = new Tag("Fundamentals");
}
