package jhotkey.selection;

import jclient.Contract2;

/** One selected thing of a selection event: the contract it shows, if any. */
public class SelectionItem {
    private final Contract2 contract;

    public SelectionItem(Contract2 contract) {
        this.contract = contract;
    }

    public boolean hasContract() {
        return contract != null;
    }

    public Contract2 getContract() {
        return contract;
    }
}
