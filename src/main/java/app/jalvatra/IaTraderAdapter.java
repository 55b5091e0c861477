/*
 * Carries out position requests by placing orders through the client session's order dispatcher,
 * or through the hedge service for hedges. Requests accept either a single Portfolio or a
 * MultiAccountPortfolio. A MultiAccountPortfolio is narrowed to one account's portfolio by key, or
 * each of its account portfolios is handled in turn. Closing turns a position's rounded size into
 * an order whose type and side depend on whether the portfolio is real. Hedge results arrive later
 * through a HedgeOrderListener.
 */
package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;

import feature.hedgesvc.HedgeOrder;

import portfolio2.AccountPortfolio;
import portfolio2.ControlFlags;
import portfolio2.IaContext;
import portfolio2.MultiAccountPortfolio;
import portfolio2.Portfolio;
import portfolio2.VirtualPortfolio;
import trading.dependency.Contract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.ClientSession;
import jclient.ClosePosition;
import jclient.ContractDetails;

import calvarel.Directory;
import calvarel.IaTraderIf;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioIf;
import calvarel.ia.VirtualPortfolioIf;

import trader.order.OrderDispatcher;
import trader.order.OrderType;

/** Carries out IaTraderIf requests by placing orders for the client's portfolios. */
class IaTraderAdapter implements IaTraderIf {

	
	final RiskContext source;
	
	IaTraderAdapter( RiskContext source) { this.source = source;}
	
	/* Position Management */
	//------------------------------------------------------------------------
	public void zeroPosition( VirtualPortfolioIf vp, ConId conId) {
		// Only a virtual portfolio is handled. An unknown contract id leaves it unchanged, and
		// otherwise the size is set to zero before the position is removed.
		VirtualPortfolio portfolio = (VirtualPortfolio)vp;
		ControlFlags pos = (ControlFlags)portfolio.getPosition( conId.getValue());
		if (pos == null)
			return;
		pos.setSize( 0.0);
		portfolio.removePosition( pos);
	}
	
	public void closePosition( PortfolioIf pif, ConId conId, String account) {
		// A MultiAccountPortfolio is narrowed to the given account's portfolio, and any other type
		// yields null, so the call does nothing.
		Portfolio portfolio = (pif instanceof Portfolio ? 
				(Portfolio)pif :
				pif instanceof MultiAccountPortfolio ?
						(Portfolio)((MultiAccountPortfolio) pif).getDbByKey( account) : null);
		if ( portfolio == null) return;
		ControlFlags pos = (ControlFlags)portfolio.getPosition( conId.getValue());
		if ( pos == null) return;
		if ( pos.getSize() != 0) {
			int size = ControlFlags.round(pos.getSize());
			final OrderType orderType;
			final ClosePosition clPos;
			final boolean isBuy;
			// A real portfolio sends a CLOSE order that sells a long, so size 5 gives a sell of 5.
			// Otherwise the size is negated and a REVERSE is sent, so size 5 gives a buy of 5.
			if ( portfolio.isReal()){
				orderType = OrderType.CLOSE;
				clPos = ClosePosition.CLOSE_SINGLE_POSITION;
				isBuy = size > 0 ? false : true;
			} else {
				size = -size;
				orderType = OrderType.REVERSE;
				clPos = ClosePosition.NOT_POSITION_CLOSE;
				isBuy = size > 0 ? false : true;
			} 
			OrderDispatcher ods = ClientSession.getInstance().getOrderDispatcher();
			// The quantity is always sent unsigned, and a null account falls back to the session's
			// default account.
			ods.placeOrder( null, orderType, pos.getContractId(), Math.abs(size), isBuy, clPos,
					account != null ? account : ClientSession.getInstance().getDefaultAccount());
		}
	}

 	public boolean hasPosition( PortfolioIf pif, ConId conId, String account) {
		Portfolio portfolio = (pif instanceof Portfolio ? 
				(Portfolio)pif :
				pif instanceof MultiAccountPortfolio ?
						(Portfolio)((MultiAccountPortfolio) pif).getDbByKey( account) : null);
		// When no portfolio can be resolved the answer is true. Otherwise a position counts only
		// if it exists and has a nonzero size.
		if ( portfolio == null) return true;
		ControlFlags pos = (ControlFlags)portfolio.getPosition( conId.getValue());
		return pos != null && pos.getSize() != 0;
	}

 	public void tradeAllPositions( PortfolioIf pif) {

		if (pif instanceof Portfolio) { 
			closeAllPositions(null, (Portfolio)pif);
		} else if (pif instanceof MultiAccountPortfolio) { 
			// Each account portfolio is closed under its own account name, while a plain Portfolio
			// passes a null account and so uses the default account.
			for (AccountPortfolio portfolio : (List<AccountPortfolio>)((MultiAccountPortfolio)pif).getPortfolios())
				closeAllPositions( portfolio.getAccountItf().account(), portfolio);
		}
		
	}

	private void closeAllPositions( String account, Portfolio portfolio) {
		for ( Iterator it = portfolio.iterateOpenPositions(); it.hasNext(); ) {
			ControlFlags flag = (ControlFlags)it.next();
			// The portfolio's isReal flag is passed as isRebalance, which picks CLOSE for real
			// portfolios and REVERSE otherwise.
			submitCloseOrder(account, portfolio.isReal(), flag);
		}
	}

	/* Hedging */
 	//------------------------------------------------------------------------
	public void hedgeBasket( String account, PortfolioIf pif, IaTraderIf.Pos[] positions) {
		Contract contractCache = IaContext.getInstance().getDependencyN();
		
		List<HedgeOrder> hedges = new ArrayList<HedgeOrder>();
		RiskNavAdapterIf riskNavAdapter = Directory.getInstance().getRiskNavAdapter();
		
		for( IaTraderIf.Pos pos : positions) {
			// A contract missing from the cache is reported as UNKNOWN_EC and skipped, so the
			// remaining positions are still hedged.
			ContractDetails det = (ContractDetails)contractCache.load( Integer.valueOf( pos.getConId().getValue()));
			if (det == null) {
				riskNavAdapter.reportHedgeOrderCreationError(
						pos.getConId(),
						IaTraderIf.HedgeOrderErrorCode.UNKNOWN_EC,
						null, pif.getName());
				continue;
			}
			// The size is sent unsigned and its sign goes into the side code. For example, -3
			// gives size 3 with '2', while zero or a positive size uses '1'.
			int size = Math.abs( pos.getSize());
			if ( pos.getSize() < 0)
				hedges.add( new HedgeOrder( account, det, size, '2'));
			else
				hedges.add( new HedgeOrder( account, det, size, '1'));
		}
		
		HedgeOrder[] array = new HedgeOrder[ hedges.size()];
		HedgeOrderListener listener = new HedgeOrderListener( this, pif, account, riskNavAdapter);
		
		// The whole basket goes to the hedge service in one submit, even when it is empty, with a
		// listener bound to this portfolio and account.
		ClientSession.getInstance().getHedgeService().submit( hedges.toArray( array), listener);
		
	}
	
	/** Places the order that closes the given position. */
	private void submitCloseOrder( String account, boolean isRebalance, ControlFlags ido) {
		int size = ControlFlags.round(ido.getSize());
		final OrderType orderType;
		final ClosePosition clPos;
		final boolean isBuy;
		if ( isRebalance) {
			orderType = OrderType.CLOSE;
			clPos = ClosePosition.CLOSE_SINGLE_POSITION;
		} else {
			size = -size;
			orderType = OrderType.REVERSE;
			clPos = ClosePosition.NOT_POSITION_CLOSE;
		}
		// isBuy is taken from the size after negation, so a non-real long of 5 becomes a buy of 5.
		isBuy = size > 0 ? false : true;
		OrderDispatcher ods = ClientSession.getInstance().getOrderDispatcher();
		ods.placeOrder( null, orderType, ido.getContractId(), Math.abs(size), isBuy, clPos,
				account != null ? account : ClientSession.getInstance().getDefaultAccount());
	}


}
