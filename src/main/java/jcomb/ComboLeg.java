package jcomb;

import jclient.ContractDetails;

/** A leg of a combination: its contract and ratio. */
public class ComboLeg {
    private final ContractDetails contract;
    private final int ratio;

    public ComboLeg(ContractDetails contract, int ratio) {
        this.contract = contract;
        this.ratio = ratio;
    }

    public ContractDetails getContract() {
        return contract;
    }

    /** The type of the leg's contract. */
    public int getType() {
        return contract.getType();
    }

    public int getRatio() {
        return ratio;
    }
}
