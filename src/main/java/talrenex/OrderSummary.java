package talrenex;

/** The summary of an order or trade as the security types name it. */
public interface OrderSummary {
    String getSymbol();

    String getCurrency();

    String getDetail();
}
