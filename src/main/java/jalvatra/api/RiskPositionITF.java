package jalvatra.api;

/** A position as the risk plug-in sees it. */
public interface RiskPositionITF {
    ContractRiskITF getContractRisk();
}
