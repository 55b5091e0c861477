package app.jalvatra;

import jalvatra.api.CustomScenarioITF;

/**
 * A ContractRisk for evaluating against a non-default scenario.
 */
public class CustomScenarioContractRisk extends ContractRisk
{

  /** The scenario. */
  private final CustomScenarioITF scenario;

  /**
   * Get the scenario.
   */
  public CustomScenarioITF getScenario()
  {
    return scenario;
  }

  /**
   * Create a risk instance for a scenario-modified contract.
   */
  public CustomScenarioContractRisk(ContractParameter c, RiskMeasure r, ContractRisk underlying, CustomScenarioITF scenario)
  {
    super(c, r, underlying);
    this.scenario = scenario;
  }

  /**
   * Returns the ID of this risk's scenario.
   */
  @Override
  public String getScenarioID()
  {
    // Overrides the base null. A null scenario makes this throw NullPointerException.
    return scenario.getScenarioId();
  }

}
