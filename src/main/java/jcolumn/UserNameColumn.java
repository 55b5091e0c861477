package jcolumn;

/** The order column "User Name" (id 4179): the field of FIX tag 109 of its latest report. */
public class UserNameColumn extends OrderColumn {
    public UserNameColumn() {
        super(4179, "User Name", 109);
    }
}
