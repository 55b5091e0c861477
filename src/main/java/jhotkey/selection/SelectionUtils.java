package jhotkey.selection;

/** Tests on selections. */
public class SelectionUtils {
    /** One selection, which shows a contract. */
    public static boolean isSingle(Selection[] selections) {
        return selections.length == 1 && selections[0] != null && selections[0].getContract() != null;
    }
}
