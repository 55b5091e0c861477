package jclient;

import jfix.FixOrderState;
import jfix.SendableOrder;

import trader.order.OrderSource;

/**
 * An order as the client makes it: contract, side (FIX 54), size, type and price, written as a
 * new-order message (11 id, 55 symbol, 207 exchange, 167 type, 6008 conid when the contract has
 * one, 54, 38, 40 order type, 44 price when it has one, 1 the account when it has one). Its completion callback is told once the
 * order is filled or closed; a request for quote it is placed for, of each new state.
 */
public class OrderCreator extends SendableOrder {
    private final OrderSource source;
    private ContractDetails contract;
    private char side = '1';
    private int quantity;
    private PriceType priceType = PriceType.NONE;
    private double price = Double.MAX_VALUE;
    private boolean transmit;
    private CompletionCallback completion;
    private ClosePosition action = ClosePosition.NOT_POSITION_CLOSE;
    private jfa.allocations.AllocationParams allocation;
    private String account;

    public OrderCreator(OrderSource source) {
        this.source = source;
    }

    /** Whether the order closes a position. */
    public ClosePosition getAction() {
        return action;
    }

    /** How the order is shared among the advisor's accounts. */
    public void setAllocation(jfa.allocations.AllocationParams allocation) {
        this.allocation = allocation;
    }

    public OrderSource getSource() {
        return source;
    }

    public ContractDetails getContract() {
        return contract;
    }

    public void setContract(ContractDetails contract) {
        this.contract = contract;
    }

    public char getSide() {
        return side;
    }

    public void setSide(char side) {
        this.side = side;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public void setPriceType(PriceType priceType) {
        this.priceType = priceType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isTransmit() {
        return transmit;
    }

    public void setTransmit(boolean transmit) {
        this.transmit = transmit;
    }

    /** The account the order is for; null for the session's. */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setCompletion(CompletionCallback completion) {
        this.completion = completion;
    }

    protected void appendHeader(StringBuffer sb) {
        appendBody(sb);
    }

    protected void appendBody(StringBuffer sb) {
        appendTrailer(sb);
        addField(sb, 55, contract.getSymbol());
        addField(sb, 207, contract.getExchange());
        addField(sb, 167, contract.getFormatter().getFixName());
        if (contract.getConid() != 0) {
            addField(sb, 6008, contract.getConid());
        }
        addField(sb, 54, String.valueOf(side));
        addField(sb, 38, quantity);
        addField(sb, 40, getOrderType().name());
        if (price != Double.MAX_VALUE) {
            addField(sb, 44, String.valueOf(price));
        }
        if (account != null) {
            addField(sb, 1, account);
        }
        if (source != null) {
            addField(sb, 58, source.getName());
        }
    }

    protected void appendTrailer(StringBuffer sb) {
        addField(sb, 11, getFixId().toIdString());
    }

    protected void notifyStateChanged() {
    }

    public void transition(FixOrderState state, boolean rejected, talrenex.ExecReport execReport) {
        super.transition(state, rejected, execReport);
        if (contract instanceof OrderContractDetails) {
            // a request for quote's status is its orders' states
            contract.fireUpdated();
        }
        if (state.isDone() && completion != null) {
            completion.onComplete();
        }
    }
}
