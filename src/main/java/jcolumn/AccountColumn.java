package jcolumn;

/** The order column "Account" (id 4117): the field of FIX tag 1 of its latest report. */
public class AccountColumn extends OrderColumn {
    public AccountColumn() {
        super(4117, "Account", 1);
    }
}
