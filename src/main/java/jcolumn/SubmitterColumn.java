package jcolumn;

/** The order column "Submitter" (id 4171): the field of FIX tag 109 of its latest report. */
public class SubmitterColumn extends OrderColumn {
    public SubmitterColumn() {
        super(4171, "Submitter", 109);
    }
}
