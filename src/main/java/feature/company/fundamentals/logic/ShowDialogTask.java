/*
 * Runnable queued by DialogHandler.showDialog. When run, it passes the queued contract list to
 * FundamentalsController.showContracts for the handler's controller.
 */
package feature.company.fundamentals.logic;

import elrelin.ContractList;

/**
* Hands the dialog's contracts to the owner.
*/
class ShowDialogTask implements Runnable {
   final ContractList dialog;

    final DialogHandler owner;

    ShowDialogTask(DialogHandler owner, ContractList contracts) {
        this.owner = owner;
        this.dialog = contracts;
    }

    public void run() { FundamentalsController.showContracts(owner.owner, dialog); }
}
