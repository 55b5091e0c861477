package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request for quote: the contract quoted, by its contract id and route, with the quote order
 * placed for it. It is active until it is cancelled or its order is submitted; its listeners are
 * told when a cancel of it is over.
 */
public class OrderContractDetails extends ContractDetails {
    private final ContractDetails contract;
    private final int conid;
    private OrderCreator quoteOrder;
    private OrderCreator enteredOrder;
    private volatile boolean cancelled;
    private volatile boolean active = true;
    private final List<CompletionCallback> listeners = new CopyOnWriteArrayList<CompletionCallback>();

    public OrderContractDetails(ClientSession session, ContractDetails contract, int conid, String route) {
        super(session, contract.getSymbol(), route);
        this.contract = contract;
        this.conid = conid;
        setSecType(contract.getSecType());
        setStrike(contract.getNumber());
        setExpiry(contract.getValue());
    }

    /** The contract quoted. */
    public ContractDetails getContract() {
        return contract;
    }

    /** The prices are those of the contract quoted. */
    public MarketData getMarketData() {
        return contract.getMarketData();
    }

    public int getConid() {
        return conid;
    }

    public OrderCreator getQuoteOrder() {
        return quoteOrder;
    }

    void setQuoteOrder(OrderCreator quoteOrder) {
        this.quoteOrder = quoteOrder;
    }

    public boolean isRfqSent() {
        return quoteOrder != null;
    }

    public void addListener(CompletionCallback listener) {
        listeners.add(listener);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isClosed() {
        return !active;
    }

    public boolean isCancellable() {
        return active && !cancelled;
    }

    /** The order entered at the quote's price, null before. */
    public OrderCreator getEnteredOrder() {
        return enteredOrder;
    }

    /** Its order went out: the request is over. */
    public void setEnteredOrder(OrderCreator order) {
        enteredOrder = order;
        active = false;
        fireUpdated();
    }

    /** Cancels the quote order still working, ends the request and tells the listeners. */
    public void cancel() {
        if (!isCancellable()) {
            return;
        }
        cancelled = true;
        active = false;
        if (quoteOrder != null && !quoteOrder.isDone()) {
            quoteOrder.requestCancel();
        }
        for (CompletionCallback listener : listeners) {
            listener.onComplete();
        }
        fireUpdated();
    }

    public String getDescription(boolean showSymbol) {
        return "RFQ " + super.getDescription(showSymbol);
    }
}
