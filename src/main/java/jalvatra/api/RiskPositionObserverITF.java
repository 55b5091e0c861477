package jalvatra.api;

import java.util.List;
import java.util.Map;

/**
 * The risk plug-in's side of the risk feed: the program calls it with the changes of its
 * portfolios, positions and contracts, between startRefreshSession and endRefreshSession.
 */
public interface RiskPositionObserverITF {
    void startRefreshSession();

    void endRefreshSession();

    void onContractParameterExtendedAttributesChanged(List contractParams, EADSeqSet extAttrDescSet);

    void onContractRiskChanged(Map contractRiskByConid);

    void onPortfolioExtendedAttributesChanged(RiskPortfolioITF riskPf, EADSeqSet extAttrDescSet);

    void onPortfolioRenamed(String newPfName, String prevPfName);

    void onPositionExtendedAttributesChanged(List riskPositions, EADSeqSet extAttrDescSet);

    void onPositionSizesChanged(List riskPositions);

    void onPositionsResolveFailed(Map failureReasonByConid, String portfolioName);

    void onPositionsResolved(List riskPositions);

    void onPositionsResolving(Map labelByConid, String portfolioName);

    void onPortfolioResumed(List<String> portfolioNames);

    void onPortfolioSuspended(List<RiskPortfolioITF> suspendedPortfolios);

    void onPortfolioReset(List<String> portfolioNames);
}
