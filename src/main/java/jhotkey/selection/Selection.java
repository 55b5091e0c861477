package jhotkey.selection;

import jclient.Contract2;
import jclient.ContractDetails;

/** A selected row, by the contract it shows. */
public interface Selection {
    ContractDetails getContract();

    /** The row's items: its contract, none when it shows none. */
    default SelectionItem[] getItems() {
        ContractDetails contract = getContract();
        return contract == null ? new SelectionItem[0] : new SelectionItem[] {new SelectionItem(new Contract2(contract))};
    }
}
