/*
 * Dependency that checks, when started, whether the current trader may trade the position's
 * ultimate underlying. It reports ready without checking when no trader manager exists or DEBUG is
 * set. Otherwise it needs contract details for the contract and the underlying, plus the
 * underlying's listing result, and tries each listed exchange until one grants permission. On
 * success it stores the trader name on the position and registers the trader with the risk model
 * before reporting ready.
 */
package app.jalvatra;

import java.util.Iterator;

import jclient.ClientSession;
import jclient.ContractDetails;

import jalvatra.api.RiskPositionDescriptors;

import portfolio2.IaContext;
import portfolio2.PortfolioAnalysisController;

import com.ib.jolt.ref.contract.ConId;

import trading.dependency.Dependency;
import trading.dependency.DependencyEvent;
import trading.dependency.DependencyNode;
import trading.dependency.ListingResult;

public class TraderDpd extends Dependency {

	public static final String TRADER_DPD_NAME = "TraderDpd";
	
	private String message = "";
	
	private final RiskPosition position;
	
	TraderDpd(RiskPosition mainPosition) {
		this.position = mainPosition;
	}	
	
	@Override
	protected void start() {
		final boolean DEBUG = PortfolioManager.DEBUG;
		// without a trader manager there is nothing to check
		if (PortfolioAnalysisController.getInstance().getTraderManager() == null) {
			onDataReady(this);
			return;
		}
		ConId pc = position.getConId();
		// Fetched before the DEBUG check but examined only after it.
		ContractDetails dpdEC = ClientSession.getInstance().getContractManager().getContract(pc.getValue());
		if (DEBUG) {
			onDataReady(this);
			return;
		}
		if (dpdEC==null) {
			onDataError(this, "ec null");
			return;
		}
		ContractRisk underlying = 
			(ContractRisk)position.getContractRisk().getGenericUltimateUnderlyingRisk();
		ConId underlyingConid = underlying.getContract();
		ContractDetails undEC = ClientSession.getInstance().getContractManager().getContract(underlyingConid.getValue());
		if (undEC==null) {
			onDataError(this, "undEc null");
			return;
		}
		boolean allowIt = false;
		// The underlying's K entry is loaded as a ListingResult of exchanges, with a symbol for
		// each exchange.
		ListingResult x = (ListingResult)IaContext.getInstance().getDependencyK().load(Integer.valueOf(underlyingConid.getValue()));
		ListingResult lx = x;
		if (lx == null) {
			onDataError(this, "listing exchange query result null");
		  return;
		}
		// Stops at the first permitted exchange. An empty exchange list leaves allowIt false and
		// ends in an error.
		for (Iterator it = lx.getExchanges().iterator();it.hasNext();) {
			String exchange = (String)it.next();
			String symbol = x.getSymbolFor(exchange);
			allowIt = PortfolioAnalysisController.getInstance().getTraderManager().hasPermission(symbol, exchange);
			if (allowIt) break;
		}
		if (allowIt) {
			// store the trader on the position
			position.setExtAttrByEAD(RiskPositionDescriptors.TRADER, PortfolioAnalysisController.getInstance().getTraderName());
			// register the trader with the risk model
			PortfolioManager.getRiskModel().registerTrader(dpdEC, position.getPortfolioName());
			onDataReady(this);
		} else {
			onDataError(this, "No permsssion for trader");
		}
	}
	
	@Override
	public String getName() {
		return TRADER_DPD_NAME;
	}
	
	@Override
	protected String getMessage() {
		return message;
	}
	
	/**
	 * The node argument is ignored; start passes this node itself.
	 */
	@Override
	public void onDataReady(DependencyNode node) {
		fire(DependencyEvent.READY);
		notifyReady();
	}
	
	@Override
	public void onDataError(DependencyNode node, String message) {
		this.message = buildMessage(message);
		fire(DependencyEvent.ERROR);
		notifyError();
	}
	
	@Override
	public void stop() {
		setEvent(DependencyEvent.RESET);
	}
	
	/**
	 * For trader name T1 and message "ec null", this gives "TraderDpd(T1:ec null)".
	 */
	private String buildMessage(String message) {
		return "TraderDpd"+"("+PortfolioAnalysisController.getInstance().getTraderName()+":"+message+")";
	}
}
