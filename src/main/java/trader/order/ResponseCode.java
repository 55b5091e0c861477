package trader.order;

/** Why the user rejects an order routed to them, as the reject's text (tag 58) gives it. */
public enum ResponseCode {
    DECLINED
}
