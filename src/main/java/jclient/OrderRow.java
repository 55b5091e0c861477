package jclient;

/** A row of an order table: the order's contract. */
public class OrderRow implements RowSelection {
    private final ContractDetails order;

    public OrderRow(ContractDetails order) {
        this.order = order;
    }

    public ContractDetails getOrder() {
        return order;
    }

    public ContractDetails getContract() {
        return order;
    }
}
