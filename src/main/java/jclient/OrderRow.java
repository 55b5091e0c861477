package jclient;

/** A row of an order table: the order's contract. */
public class OrderRow extends TickerRow implements RowSelection {
    /** The row type of order rows. */
    public static final int ORDER = 7;

    public OrderRow(ContractDetails contract) {
        super(ORDER, true, contract);
    }

    public ContractDetails getOrder() {
        return getContractDetails();
    }

    public ContractDetails getContract() {
        return getContractDetails();
    }
}
