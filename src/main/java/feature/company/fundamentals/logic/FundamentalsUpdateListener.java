/*
 * Feeds every received contract detail straight into the owner's contract list, with no exclusion
 * check, and writes any error message to the log.
 */
package feature.company.fundamentals.logic;

import jclient.ContractDetails;

import jutils.Logger2;

import trader.common.data.ContractListener;

// Forwards received contracts to the owner's contract list.

class FundamentalsUpdateListener implements ContractListener {
    final FundamentalsController owner;

    FundamentalsUpdateListener(FundamentalsController owner) {
        this.owner = owner;
    }

    public void onContract(ContractDetails c) {
        FundamentalsController.contractsOf(owner).add(c);
    }

    public void onError(String error) {
        Logger2.logError(error);
    }
}
