package jcolumn;

/** The order column "Option Acct" (id 4149): the field of FIX tag 1 of its latest report. */
public class OptionAcctColumn extends OrderColumn {
    public OptionAcctColumn() {
        super(4149, "Option Acct", 1);
    }
}
