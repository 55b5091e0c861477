package jhotkey.selection;

import jclient.ContractDetails;

/** A selected row, by the contract it shows. */
public interface Selection {
    ContractDetails getContract();
}
