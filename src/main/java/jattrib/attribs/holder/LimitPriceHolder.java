package jattrib.attribs.holder;

import jfix.DescriptionFormatter;

/** The text of a limit price of a security type. */
public class LimitPriceHolder {
    public static String format(String price, DescriptionFormatter type) {
        return price;
    }
}
