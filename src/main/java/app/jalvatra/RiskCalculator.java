package app.jalvatra;

import java.math.BigDecimal;
import java.util.HashMap;

import ia.var.PositionProvider;

import jalvatra.api.ContractParameterDescriptors;
import jalvatra.api.RiskMeasureDescriptors;
import jalvatra.api.RiskMeasureITF;
import jalvatra.api.ScenarioRiskMeasureITF;

/**
 * This class holds positions by conid for simple risk calculation.
 */
class RiskCalculator implements PositionProvider
{

  /** owner */
  final JalvaTra  owner;

  /** positions is a HashMap maps conid(int) to PositionUpdate */
  private final HashMap positions;

  public RiskCalculator(JalvaTra owner)
  {
    this.owner = owner;
    // Keys are autoboxed Integer conids, so get and remove with an int find the same entries.
    positions = new HashMap();
  }

  /**
   * Check if the conid has a non-zero position.
   * 
   * @param conid int for conid
   * @return true if the position size is not zero, false otherwise.
   */
  public boolean hasPosition(int conid)
  {
    return getPositionSize(conid) != 0;
  }

  /**
   * Get position size for a conid.
   * 
   * @param conid int for conid
   * @return the position size, 0 if no position found.
   */
  public double getPositionSize(int conid)
  {
    RiskPosition sc = (RiskPosition)positions.get(conid);
    // An unknown conid and a flat position both give 0, so hasPosition cannot tell them apart.
    return sc == null ? 0 : sc.getPositionSize().doubleValue();
  }

  /**
   * get multiplier for a conid,return 1 if not found.
   * 
   * @param conid int for conid.
   * @return the multiplier.
   */
  public double getMultiplier(int conid)
  {
    RiskPosition sc = (RiskPosition)positions.get(conid);
    // Falls back to 1 when there is no position or no MULTIPLIER attribute. The casts assume
    // concrete ContractRisk and ContractParameter types.
    BigDecimal multiplier = sc == null ? null : (BigDecimal)((ContractParameter)((ContractRisk)sc.getContractRisk()).getContractParameter())
        .getExtendedAttribute(ContractParameterDescriptors.MULTIPLIER);
    return multiplier == null ? 1 : multiplier.doubleValue();
  }

  /**
   * Add PositionUpdate for a conid.
   * 
   * @param conid
   * @param sc
   */
  /** The position of the conid, null when there is none. */
  RiskPosition getPosition(int conid)
  {
    return (RiskPosition)positions.get(conid);
  }

  public void putPosition(int conid, RiskPosition sc)
  {
    // Replaces any earlier PositionUpdate for the same conid.
    positions.put(conid, sc);
  }

  /**
   * remove PositionUpdate for a conid.
   * 
   * @param conid conid for removing
   */
  public void removePosition(int conid)
  {
    positions.remove(conid);

  }

  /**
   * The conid's delta over its ultimate underlying in the base scenario, as the risk server gives it
   * (the underlying's own is 1), 1 before its scenario risk is computed.
   */
  private double getDelta(int conid)
  {
    RiskPosition sc = (RiskPosition)positions.get(conid);
    ScenarioRiskMeasureITF scenarios = sc == null ? null : sc.getContractRisk().getScenarioRiskMeasure();
    RiskMeasureITF base = scenarios == null ? null : scenarios.getRiskMetrics(PortfolioManager.getRiskModel().getSession().getBaseScenarioId());
    Object delta = base == null ? null : base.getExtendedAttribute(RiskMeasureDescriptors.DELTA);
    return delta instanceof Double ? ((Double)delta).doubleValue() : 1;
  }

  /** The least value change of the conid's position over a unit move of its ultimate underlying's price. */
  public double lowerBound(Integer conid)
  {
    return -Math.abs(getPositionSize(conid) * getMultiplier(conid) * getDelta(conid));
  }

  /** The largest value change of the conid's position over a unit move of its ultimate underlying's price. */
  public double upperBound(Integer conid)
  {
    return Math.abs(getPositionSize(conid) * getMultiplier(conid) * getDelta(conid));
  }

}
