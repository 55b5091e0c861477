/*
 * Declares what the risk navigator needs from its host: creating portfolio-analysis frames, the
 * observer that receives risk-position updates, a visibility callback, the industry editor frame
 * and reporting of hedge-order creation errors. RecRiskNavDelegator implements it by wrapping
 * another implementation.
 */
package calvarel;

import com.ib.jolt.ref.contract.ContractID;

import javax.swing.JInternalFrame;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import jalvatra.api.RiskPositionObserverITF;

public interface RiskNavAdapterIf {

    public PortfolioAnalysisFrameIf createPortfolioAnalysisFrame(PortfolioAnalysisIf pa, Object onlineHelp_JtsUrl, Object ip_IContentProvider);

    public RiskPositionObserverITF getRiskPositionObserver();

    public void onVisibilityChanged(boolean portfolioAnaylseTabVisible);

    public JInternalFrame getIndustryEditor();

    public void reportHedgeOrderCreationError(ContractID conId, IaTraderIf.HedgeOrderErrorCode orderStageERS_FAILED_TO_PREPARE_ORDER, String hedgeUpdateErrMsg, String portfolioname);
}
