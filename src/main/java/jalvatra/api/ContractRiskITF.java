package jalvatra.api;

/** A contract's risk as the risk plug-in sees it. */
public interface ContractRiskITF {
    ContractParameterITF getContractParameter();

    RiskMeasureITF getRiskMeasure();

    ContractRiskITF getUnderlyingRisk();

    /** The risk at the top of the underlying chain (this one when it has no underlying). */
    ContractRiskITF getGenericUltimateUnderlyingRisk();

    /** Null until the contract's scenario risk is computed. */
    ScenarioRiskMeasureITF getScenarioRiskMeasure();
}
