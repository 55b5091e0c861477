package jclient;

/** What an order is shown in: a row of a table, with its contract. */
public interface OrderContext {
    ContractDetails getContractDetails();
}
