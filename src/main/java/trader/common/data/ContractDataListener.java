package trader.common.data;

import jclient.ContractDetails;

/** Told when the data of a contract it listens to changes, and of messages about that contract. */
public interface ContractDataListener {
    void contractUpdated(ContractDetails contract);

    void onMessage(String message);
}
