package feature.market;

/** A quantity in market units: the quantity over the lot size. */
public class MarketFormatter {
    public static String format(MarketSettings settings, double qty, double lotSize, boolean round) {
        double lots = lotSize > 0 && lotSize != Double.MAX_VALUE ? qty / lotSize : qty;
        return round ? Long.toString(Math.round(lots)) : Double.toString(lots);
    }
}
