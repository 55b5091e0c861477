package jclient;

import java.util.ArrayList;
import java.util.List;

/** The session's order rows: one a contract, in the order the stream first named them. */
public class OrderRows {
    private final ClientSession session;

    public OrderRows(ClientSession session) {
        this.session = session;
    }

    /** The row at the model index, or null past the last one. */
    public ExportColumnMap getRow(int modelRow) {
        List<ContractDetails> contracts = new ArrayList<ContractDetails>(session.getContractManager().getContracts());
        if (modelRow < 0 || modelRow >= contracts.size()) {
            return null;
        }
        return new ExportColumnMap(contracts.get(modelRow), session.getAccounts());
    }
}
