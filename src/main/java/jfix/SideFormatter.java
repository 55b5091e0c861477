package jfix;

/** The text of a side code: 1 BUY, 2 SELL, 3 (legs of both sides) MIXED, else "". */
public class SideFormatter {
    public static String format(int side) {
        switch (side) {
            case 1:
            case '1':
                return "BUY";
            case 2:
            case '2':
                return "SELL";
            case 3:
                return "MIXED";
            default:
                return "";
        }
    }
}
