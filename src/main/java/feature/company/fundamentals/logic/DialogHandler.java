package feature.company.fundamentals.logic;

import java.awt.Window;

import jclient.ContractCallback;
import jclient.ContractRequest;

import elrelin.ContractDialogProvider;
import elrelin.ContractList;

import jutils.Logger2;

class DialogHandler implements ContractDialogProvider {
    final FundamentalsController owner;

    DialogHandler(FundamentalsController owner) {
        this.owner = owner;
    }

    public Window getWindow() { return owner.getFrame(); }

    /**
     * The request and callback are not used. Only the contracts are passed on, as a task queued
     * through Logger2.invokeLater.
     */
    public void showDialog(ContractRequest req, ContractList contracts, ContractCallback callback) {
        Logger2.invokeLater(new ShowDialogTask(this, contracts));
    }
}
