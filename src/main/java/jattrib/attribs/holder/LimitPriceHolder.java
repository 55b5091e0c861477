package jattrib.attribs.holder;

import jfix.DescriptionFormatter;

/** The text of a limit price of a security type. */
public class LimitPriceHolder {
    public static String format(String price, DescriptionFormatter type) {
        return price;
    }

    /** A price of the security type as the account shows it: as it is, as its text is. */
    public static double adjustPrice(double price, DescriptionFormatter type) {
        return price;
    }
}
