package jfix;

/** The names of the FIX time-in-force codes (tag 59). */
public class TifFormat {
    private static final String[] NAMES = { "DAY", "GTC", "OPG", "IOC", "FOK", "GTX", "GTD" };

    public static String format(char tif) {
        int i = tif - '0';
        return i >= 0 && i < NAMES.length ? NAMES[i] : String.valueOf(tif);
    }
}
