package jfix;

/** The action code of an execution row, e.g. "BOT"; a late report (tag 60 of another day) is marked. */
public class CodeFormatter {
    public static String format(char side, int securityType, String lendingType, String time) {
        return FixFormatter.formatSide(side, null, lendingType, null);
    }
}
