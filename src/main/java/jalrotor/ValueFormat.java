package jalrotor;

import java.text.DecimalFormat;

/** The text of an account amount or quantity, and of an amount converted to the base currency beside its own. */
public class ValueFormat {
    private static final DecimalFormat AMOUNT = new DecimalFormat("#,##0.00");
    private static final DecimalFormat QUANTITY = new DecimalFormat("#,##0.####");

    public static String format(double value) {
        synchronized (AMOUNT) {
            return AMOUNT.format(value);
        }
    }

    public static String format(int value) {
        synchronized (QUANTITY) {
            return QUANTITY.format(value);
        }
    }

    /** The converted amount, then the original in brackets: "1,100.00 (1,000.00)". */
    public static String formatConverted(double converted, String original) {
        return format(converted) + " (" + original + ")";
    }
}
