/*
 * Receives hedge service callbacks for one portfolio and account. Orders that become ready are
 * only logged at debug level. Failures are logged as warnings and forwarded to the RiskNav adapter
 * with a contract id and a translated error code.
 */
package app.jalvatra;

import feature.hedgesvc.HedgeError;
import feature.hedgesvc.HedgeListener;
import feature.hedgesvc.HedgeOrder;

import calvarel.IaTraderIf;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioIf;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.JoltLog;

/** Logs hedge order results and reports hedge errors to the RiskNav adapter. */
class HedgeOrderListener implements HedgeListener {

	final PortfolioIf portfolio;
	final String account;
	final RiskNavAdapterIf navAdapter;
	
	
	
	final IaTraderAdapter adapter;
	
	HedgeOrderListener(IaTraderAdapter adapter,	PortfolioIf portfolio, String account, RiskNavAdapterIf navI) {
		this.adapter = adapter;
		this.portfolio = portfolio;
		this.account = account;
		this.navAdapter = navI;
	}
	
	
	public void onError( HedgeOrder hedge, HedgeError error) {
		final ConId conId;
		// A null hedge order is still reported, with ConId.NONE as the contract id, so the adapter
		// gets the error without a contract.
		if (hedge == null) {
			conId = ConId.NONE;
			JoltLog.warn( this, "Hedge Error", error.getCode(), portfolio.getName(), account, error.getMessage());
		} else {
			JoltLog.warn( this, "Hedge Error", error.getCode(), portfolio.getName(), account,
					hedge.getContract().getConid(), hedge.getContract().getDescription(), hedge.getSize(), hedge.getSide(), error.getMessage());
			conId = new ConId( hedge.getContract().getConid());
		}
		// The hedge service's error code is mapped to IaTraderIf's enum by constant name, and
		// valueOf throws IllegalArgumentException if that name has no match.
		IaTraderIf.HedgeOrderErrorCode errorCode = 
			IaTraderIf.HedgeOrderErrorCode.valueOf( error.getCode().name());
		navAdapter.reportHedgeOrderCreationError(
				conId, errorCode, error.getMessage(), portfolio.getName());
	}
	
	public void onReady( HedgeOrder hOrder) {
		JoltLog.debug( this, "Hedge Ready", portfolio.getName(),
				hOrder.getContract().getConid(), hOrder.getContract().getDescription(), hOrder.getSize(), hOrder.getSide());
	}

}
