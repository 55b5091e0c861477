/*
 * Receives contract details for the fundamentals controller. A contract that the session settings'
 * contract filter excludes is dropped, and every other one goes to owner.addContract. Errors are
 * only written to the log.
 */
package feature.company.fundamentals.logic;

import jclient.ContractDetails;

import jutils.Logger2;

import trader.common.data.ContractListener;

class FundamentalsFilterListener implements ContractListener {
    final FundamentalsController owner;

    FundamentalsFilterListener(FundamentalsController owner) {
        this.owner = owner;
    }

    public void onContract(ContractDetails c) {
        // Disregard filtered contracts.
        if (FundamentalsController.sessionOf(owner).getSettings().getContractFilter().isExcluded(c))
            return;

        owner.addContract(c);
    }

    public void onError(String error) {
        Logger2.logError(error);
    }
}
