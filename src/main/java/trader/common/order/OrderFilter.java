package trader.common.order;

import jclient.OrderInfo;

import trader.order.OrderSource;

/** Narrows an orders view to the orders of a source (and account, when one is named). */
public abstract class OrderFilter {
    private final OrderSource source;
    private final String account;

    protected OrderFilter(OrderSource source, String account) {
        this.source = source;
        this.account = account;
    }

    public OrderSource getSource() {
        return source;
    }

    public String getAccount() {
        return account;
    }

    public abstract boolean accepts(OrderInfo order);
}
