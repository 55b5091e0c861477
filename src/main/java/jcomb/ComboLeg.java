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

    public int getRatio() {
        return ratio;
    }
}
