package jfix;

/** The side text of an execution: BOT or SLD (tag 54), with the lending type when there is one. */
public class FixFormatter {
    public static String formatSide(char side, String securityType, String lendingType, String repriceTarget) {
        String text = side == '1' ? "BOT" : side == '2' ? "SLD" : "";
        return lendingType == null || lendingType.isEmpty() ? text : text + " " + lendingType;
    }
}
