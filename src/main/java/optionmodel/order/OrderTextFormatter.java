package optionmodel.order;

/** The order text as the trades window shows it. */
public class OrderTextFormatter {
    /** The text without its surrounding blanks; null when nothing is left. */
    public static String format(String text) {
        String trimmed = text == null ? "" : text.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
