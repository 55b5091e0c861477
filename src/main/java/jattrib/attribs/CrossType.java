package jattrib.attribs;

/** A kind of cross order, with the order column of its details; crossing needs trading permission. */
public class CrossType extends OrderAttribute {
    public static final CrossType[] ALL = { new CrossType(4020), new CrossType(4021), new CrossType(4022),
            new CrossType(4023), new CrossType(4024), new CrossType(4025), new CrossType(4026) };

    private final int columnId;

    private CrossType(int columnId) {
        this.columnId = columnId;
    }

    public int getColumnId() {
        return columnId;
    }
}
