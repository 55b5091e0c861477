package elrelin;

import java.awt.Window;

import jclient.ContractRequest;

import trader.common.data.ContractListener;

/** Shows the contracts a request came back with in a contract-choice dialog over its window. */
public interface ContractDialogProvider {
    Window getWindow();

    void showDialog(ContractRequest req, ContractList contracts, ContractListener callback);
}
