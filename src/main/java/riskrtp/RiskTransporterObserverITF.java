package riskrtp;

import java.util.List;
import java.util.Map;

/** Told by the RiskTransporter of its start and of each download. */
public interface RiskTransporterObserverITF {
    void initDone();

    void initFailed(String msg);

    /** The scenarios, RiskScenarioITF each. */
    void onRiskScenarioDownloaded(List riskScenarios);

    /** By ConId, the contract's measures in the order of the scenario ids (null: none). */
    void onRiskMetricsDownloaded(Map riskMetrics);
}
