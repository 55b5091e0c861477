package jclient;

import jfix.DescriptionFormatter;

/** The text of a price: "" when unset, else with two to six decimals as the price needs. */
public class PriceTextFormatter {
    public String format(double price, int scale, DescriptionFormatter type, String symbol) {
        if (price == Double.MAX_VALUE) {
            return "";
        }
        java.text.DecimalFormat format = new java.text.DecimalFormat("0.00####");
        return format.format(price);
    }
}
