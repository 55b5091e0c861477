package trader.common.tag;

/** The tags of the column and panel actions. */
public class ColumnTags extends Tag implements TagProvider {
    public static final ColumnTags ACCEPT_RFQ = new ColumnTags("Accept_RFQ");
    public static final ColumnTags CANCEL_RFQ = new ColumnTags("Cancel_RFQ");
    public static final ColumnTags VIEW_RFQ = new ColumnTags("View_RFQ");
    public static final ColumnTags FUNDAMENTALS = new ColumnTags("Fundamentals");

    public ColumnTags(String key) {
        super(key);
    }

    public Tag getTag() {
        return this;
    }
}
