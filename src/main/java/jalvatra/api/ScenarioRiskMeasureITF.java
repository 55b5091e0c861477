package jalvatra.api;

/** A contract's risk measures, one a scenario. */
public interface ScenarioRiskMeasureITF {
    int[] getAllScenarioIDs();

    RiskScenarioITF getRiskScenario(int scenarioId);

    RiskMeasureITF getRiskMetrics(int scenarioId);
}
