/*
 * Wraps another RiskNavAdapterIf so that portfolio-analysis frame creation is recorded through the
 * Recorder singleton before it is forwarded, and risk-position callbacks pass through a recording
 * observer wrapper. Visibility changes, the industry editor and hedge-order errors go straight to
 * the wrapped adapter without being recorded.
 */
package calvarel;

import com.ib.jolt.ref.contract.ContractID;

import javax.swing.JInternalFrame;

import calvarel.events.RiskNavEvent;
import calvarel.ia.PortfolioAnalysisIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import jalvatra.api.RiskPositionObserverITF;

public class RecRiskNavDelegator implements RiskNavAdapterIf {
    private final RiskNavAdapterIf source;
    /**
     * Built once in the constructor from the observer the source returns at that moment, so
     * getRiskPositionObserver always returns this same wrapper even if the source later returns a
     * different observer.
     */
    private RecRiskPositionObsDelegator riskPosObs = null;

    public RecRiskNavDelegator(RiskNavAdapterIf orig) {
        source = orig;
        riskPosObs = new RecRiskPositionObsDelegator(source.getRiskPositionObserver());
    }

    @Override
    public PortfolioAnalysisFrameIf createPortfolioAnalysisFrame(PortfolioAnalysisIf pa, Object onlineHelp_JtsUrl, Object ip_IContentProvider) {
        // The event is recorded before delegating, so it is logged even if the source's frame
        // creation then throws.
        Recorder.getInstance().recordEvent(new RiskNavEvent(RiskNavEvent.EventType.createPortfolioAnalysisFrame, pa));
        // delegate call to source
        return source.createPortfolioAnalysisFrame(pa, onlineHelp_JtsUrl, ip_IContentProvider);
    }

    @Override
    public RiskPositionObserverITF getRiskPositionObserver() {
        return riskPosObs;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // delegate call to source
        source.onVisibilityChanged(visible);
    }

    @Override
    public JInternalFrame getIndustryEditor() {
        return source.getIndustryEditor();
    }

    @Override
    public void reportHedgeOrderCreationError(ContractID conId, IaTraderIf.HedgeOrderErrorCode errorCode, String reason, String pfName) {
        source.reportHedgeOrderCreationError(conId, errorCode, reason, pfName);
    }
}
