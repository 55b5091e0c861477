/*
 * Decorates a RiskPositionObserverITF so that each callback is first recorded through the Recorder
 * singleton as a JalvaTraEvent and then forwarded unchanged to the wrapped observer. The event
 * type is named after the callback, and the event's payload is the callback's arguments. Because
 * recording always comes before delegation, the recorded stream lists calls in the order they
 * reached the wrapped observer, including any the wrapped observer then fails on.
 */
package calvarel;

import java.util.List;
import java.util.Map;

import calvarel.events.JalvaTraEvent;

import jalvatra.api.EADSeqSet;
import jalvatra.api.RiskPortfolioITF;
import jalvatra.api.RiskPositionObserverITF;

public class RecRiskPositionObsDelegator implements RiskPositionObserverITF {
    /**
     * The wrapped observer, set once; it receives each call only after that call has been
     * recorded.
     */
    private final RiskPositionObserverITF source;

    public RecRiskPositionObsDelegator(RiskPositionObserverITF orig) {
        source = orig;
    }

    @Override
    public void endRefreshSession() {
        // The cast makes null the argument array itself, so the event carries no argument list
        // rather than a single null argument.
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.endRefreshSession, (Object[]) null));
        // delegate call to source
        source.endRefreshSession();
    }

    @Override
    public void onContractParameterExtendedAttributesChanged(List contractParams, EADSeqSet extAttrDescSet) {
        // Both arguments are recorded in the order the callback receives them: the list first, the
        // descriptor set second.
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onContractParameterExtendedAttributesChanged, contractParams, extAttrDescSet));
        // delegate call to source
        source.onContractParameterExtendedAttributesChanged(contractParams, extAttrDescSet);
    }

    @Override
    public void onContractRiskChanged(Map contractRiskByConid) {
        // The whole map is recorded as the event's single argument.
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onContractRiskChanged, contractRiskByConid));
        // delegate call to source
        source.onContractRiskChanged(contractRiskByConid);
    }

    @Override
    public void onPortfolioExtendedAttributesChanged(RiskPortfolioITF riskPf, EADSeqSet extAttrDescSet) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPortfolioExtendedAttributesChanged, riskPf, extAttrDescSet));
        // delegate call to source
        source.onPortfolioExtendedAttributesChanged(riskPf, extAttrDescSet);
    }

    @Override
    public void onPortfolioRenamed(String newPfName, String prevPfName) {
        // Argument order is kept as received, new name first and previous name second, so a reader
        // of the event must not swap them.
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPortfolioRenamed, newPfName, prevPfName));
        // delegate call to source
        source.onPortfolioRenamed(newPfName, prevPfName);
    }

    @Override
    public void onPositionExtendedAttributesChanged(List riskPositions, EADSeqSet extAttrDescSet) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPositionExtendedAttributesChanged, riskPositions, extAttrDescSet));
        // delegate call to source
        source.onPositionExtendedAttributesChanged(riskPositions, extAttrDescSet);
    }

    @Override
    public void onPositionSizesChanged(List riskPositions) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPositionSizesChanged, riskPositions));
        // delegate call to source
        source.onPositionSizesChanged(riskPositions);
    }

    @Override
    public void onPositionsResolveFailed(Map failureReasonByConid, String portfolioName) {
        // The failure map and the portfolio name are recorded together as two arguments, in
        // callback order.
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPositionsResolveFailed, failureReasonByConid, portfolioName));
        // delegate call to source
        source.onPositionsResolveFailed(failureReasonByConid, portfolioName);
    }

    @Override
    public void onPositionsResolved(List riskPositions) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPositionsResolved, riskPositions));
        // delegate call to source
        source.onPositionsResolved(riskPositions);
    }

    @Override
    public void onPositionsResolving(Map labelByConid, String portfolioName) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPositionsResolving, labelByConid, portfolioName));
        // delegate call to source
        source.onPositionsResolving(labelByConid, portfolioName);
    }

    @Override
    public void onPortfolioResumed(List<String> portfolioNames) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPortfolioResumed, portfolioNames));
        // The portfolio lifecycle callbacks (resumed, suspended, reset) follow the same
        // record-then-forward order as the others.
        source.onPortfolioResumed(portfolioNames);
    }

    @Override
    public void onPortfolioSuspended(List<RiskPortfolioITF> suspendedPortfolios) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPortfolioSuspended, suspendedPortfolios));
        source.onPortfolioSuspended(suspendedPortfolios);
    }

    @Override
    public void onPortfolioReset(List<String> portfolioNames) {
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.onPortfolioReset, portfolioNames));
        source.onPortfolioReset(portfolioNames);
    }

    @Override
    public void startRefreshSession() {
        // Like endRefreshSession, this is recorded with a null argument array before it is
        // forwarded.
        Recorder.getInstance().recordEvent(new JalvaTraEvent(JalvaTraEvent.EventType.startRefreshSession, (Object[]) null));
        // delegate call to source
        source.startRefreshSession();
    }

}
