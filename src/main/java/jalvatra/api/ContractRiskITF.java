package jalvatra.api;

/** A contract's risk as the risk plug-in sees it. */
public interface ContractRiskITF {
    ContractParameterITF getContractParameter();
}
