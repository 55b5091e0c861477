package jfix;

/** The text of a price type code (tag 423): 1 percent, 2 per unit, 9 yield; "???" for another. */
public class PriceFormatter {
    public static String format(char code) {
        switch (code) {
            case '1':
                return "PCT";
            case '2':
                return "";
            case '9':
                return "YLD";
            default:
                return "???";
        }
    }
}
