package feature.company.fundamentals.logic;

import java.awt.Window;

import jclient.ContractRequest;

import elrelin.ContractDialogProvider;
import elrelin.ContractList;

import jutils.Logger2;

import trader.common.data.ContractListener;

class DialogHandler implements ContractDialogProvider {
    final FundamentalsController owner;

    DialogHandler(FundamentalsController owner) {
        this.owner = owner;
    }

    public Window getWindow() { return owner.getFrame(); }

    /**
     * The request and callback are not used. Only the contracts are passed on, as a task queued
     * through Logger2.runLater.
     */
    public void showDialog(ContractRequest req, ContractList contracts, ContractListener callback) {
        Logger2.runLater(new ShowDialogTask(this, contracts));
    }
}
