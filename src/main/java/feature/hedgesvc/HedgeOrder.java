package feature.hedgesvc;

import jclient.ContractDetails;

/** An order that hedges a position: the account, the contract, the size and the FIX side (1 buy, 2 sell). */
public class HedgeOrder {
    private final String account;
    private final ContractDetails contract;
    private final int size;
    private final char side;

    public HedgeOrder(String account, ContractDetails contract, int size, char side) {
        this.account = account;
        this.contract = contract;
        this.size = size;
        this.side = side;
    }

    public String getAccount() {
        return account;
    }

    public ContractDetails getContract() {
        return contract;
    }

    public int getSize() {
        return size;
    }

    public char getSide() {
        return side;
    }
}
