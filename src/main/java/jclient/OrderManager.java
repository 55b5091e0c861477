package jclient;

import trader.action.rfq.RfqOrderSubmitter;
import trader.order.entry.OrderEntry;

/**
 * Places the session's orders on its connection. The quote order of a request for quote gets a
 * submitter, which enters the request's order once the quote is filled.
 */
public class OrderManager {
    private final ClientSession session;
    private final OrderEntry orderEntry;

    OrderManager(ClientSession session) {
        this.session = session;
        this.orderEntry = new OrderEntry(session);
    }

    public void placeOrder(ContractDetails contract, OrderCreator creator) {
        creator.setContract(contract);
        if (contract instanceof OrderContractDetails) {
            OrderContractDetails rfq = (OrderContractDetails) contract;
            rfq.setQuoteOrder(creator);
            new RfqOrderSubmitter(session, rfq, creator);
        }
        creator.submit();
    }

    /** Requests the orders of earlier days. */
    public HistoryService getHistoryRequests() {
        return session.getHistoryService();
    }

    public OrderEntry getOrderEntry() {
        return orderEntry;
    }
}
