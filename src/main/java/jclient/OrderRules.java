package jclient;

/** What the order rules let the client do with an order by itself. */
public class OrderRules {
    static final OrderRules RULES = new OrderRules();

    /** A request for quote whose quote came back goes on to its order by itself. */
    public boolean allows(ContractDetails order) {
        if (!(order instanceof OrderContractDetails)) {
            return false;
        }
        OrderCreator quote = ((OrderContractDetails) order).getQuoteOrder();
        return quote != null && quote.getState() == jfix.FixOrderState.FILLED;
    }
}
