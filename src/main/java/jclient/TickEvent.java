package jclient;

/** A change of a contract's market data. */
public class TickEvent {
    private final ContractDetails contractDetails;

    public TickEvent(ContractDetails contractDetails) {
        this.contractDetails = contractDetails;
    }

    public ContractDetails getContractDetails() {
        return contractDetails;
    }
}
