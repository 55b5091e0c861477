package trader.common;

/** The expiry of an order's contract (yyyyMMdd). */
public class ExpiryDates {
    public static String expiryOf(jfix.Order order) {
        return order.getExpiry();
    }
}
