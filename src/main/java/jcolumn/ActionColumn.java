package jcolumn;

/** The order column "Action" (id 4118): the field of FIX tag 54 of its latest report. */
public class ActionColumn extends OrderColumn {
    public ActionColumn() {
        super(4118, "Action", 54);
    }
}
