package jclient;

import jfix.Symbol;

/** A symbol whose contract id (tag 6457) is known. */
public class Contract extends Symbol {
    private final int contractId;

    public Contract(int contractId) {
        this.contractId = contractId;
    }

    public int getContractId() {
        return contractId;
    }
}
