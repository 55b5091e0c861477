package jclient;

import java.util.List;

/** A row of the session's order rows: its contract, as each of the row's accounts trades it. */
public class ExportColumnMap {
    private final ContractDetails contract;
    private final List<String> accounts;

    public ExportColumnMap(ContractDetails contract, List<String> accounts) {
        this.contract = contract;
        this.accounts = accounts;
    }

    /** The row's contract for one of its accounts, null for any other account. */
    public ContractDetails getContract(String accountId) {
        return accounts.contains(accountId) ? contract : null;
    }
}
