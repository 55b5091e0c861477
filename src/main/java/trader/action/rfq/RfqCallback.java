/*
 * Receives the outcome of a quote for a contract: sent, cancelled or failed.
 */
package trader.action.rfq;

import jclient.ContractDetails;

public interface RfqCallback {
	void onQuoteSent(ContractDetails contract);
	void onQuoteCancelled(ContractDetails contract);
	void onQuoteFailed(ContractDetails contract);
}
