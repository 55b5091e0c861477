/*
 * Handles the answer to a currency contract request for a CurrencyPanel: a received contract goes
 * to CurrencyPanel.contractReceived with the owning panel, and an error is only logged.
 */
package feature.fx.cell;

import jclient.ContractDetails;

import jutils.Logger2;

import trader.common.data.ContractListener;

class CurrencyRequestListener implements ContractListener
{
    final CurrencyPanel owner;
    
    CurrencyRequestListener(CurrencyPanel owner)
    {
        this.owner = owner;
    }
    
    public void onContract(ContractDetails details)
    {
        CurrencyPanel.contractReceived(owner, details);
    }
    
    public void onError(String errMsg)
    {
        Logger2.error("failed to request currency on ideal [" + errMsg + "]");
    }
}
