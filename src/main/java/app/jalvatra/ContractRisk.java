package app.jalvatra;

import java.util.HashSet;
import java.util.Set;

import jutils.Logger2;

import jalvatra.api.ContractParameterITF;
import jalvatra.api.ContractRiskITF;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskMeasureITF;
import jalvatra.api.ScenarioRiskMeasureITF;

import com.ib.jolt.ref.contract.ConId;

/**
 * A complete representation of a contract's risk.
 */
public class ContractRisk implements ContractRiskITF
{
  /** The contract. */
  private ContractParameter contractParameter;

  /** The weighted delta risk. */
  private RiskMeasure       riskMeasure;

  /** Underlying's risk. */
  private ContractRisk      underlyingRisk;

  /** Scenario risk measure; null until it has been resolved. */
  private ScenarioRiskMeasures scenarioRiskMeasure;

  /** updated keys **/
  private final Set           updatedKeys = new HashSet();
  /**
   * A key is in at most one of the two sets: markUpdated takes it out of staleKeys, and
   * moveToStale moves only keys that were in updatedKeys.
   */
  private final Set           staleKeys   = new HashSet();

  private ContractRisk parent;

  public ContractRisk getParent()
  {
    return parent;
  }

  public void setParent(ContractRisk parent)
  {
    this.parent = parent;
  }

  /**
   * Get the contract's parameter.
   */
  public ContractParameterITF getContractParameter()
  {
    return contractParameter;
  }

  /**
   * Get the contract's risk measure.
   */
  public RiskMeasureITF getRiskMeasure()
  {
    return riskMeasure;
  }

  /**
   * Get the contract's underlying risk.
   */
  public ContractRiskITF getUnderlyingRisk()
  {
    return underlyingRisk;
  }

  /**
   * Get the generic risk at the top level of the underlying hierarchy.
   */
  public ContractRiskITF getGenericUltimateUnderlyingRisk()
  {

    // Follows the underlying chain to the risk that has no underlying. A cycle in that chain would
    // make this recursion never return.
    if (underlyingRisk == null)
    {
      return this;
    }
    else
    {
      return underlyingRisk.getGenericUltimateUnderlyingRisk();
    }
  }

  /**
   * Get the scenario risk measure.
   */
  public ScenarioRiskMeasureITF getScenarioRiskMeasure()
  {
    // Resolved lazily; stays null while the factory does not support the contract.
    if (scenarioRiskMeasure == null)
    {
      ScenarioRiskDpdFactory factory = DebugFlags.getInstance().getScenarioRiskFactory();
      ContractRisk cr = this;
      ConId ruConid = cr.getContract();
      // An unsupported contract leaves the field null, so the factory is asked again on every
      // call. A null result from the store is also looked up again.
      if (factory.isNotified(ruConid))
      {
        scenarioRiskMeasure = PortfolioManager.getRiskModel().getSession().getRiskMetrics(ruConid);
      }
    }
    return scenarioRiskMeasure;
  }

  public Object getPriceScanHandle()
  {
    var.TheoreticalPriceSet tps = var.TpsManager.getInstance().getTps(getContract().getValue());
    if (tps == null)
    {
      return null;
    }
    // Callers get null both when there is no handle and when the handle is not valid.
    return tps.isValid() ? tps : null;
  }

  /**
   * Create a ContractRisk instance containing the contract, it's risk measure, and a reference to the underlying
   * ContractRisk instance.
   */
  public ContractRisk(ContractParameter c, RiskMeasure r, ContractRisk underlying)
  {
    // A mismatch between derivative status and underlying is only logged; the instance is still
    // built.
    if (c.isDerivative() && (underlying == null)) {
      // Derivative instruments are expected to have an underlying.
      Logger2.warn("Expect underlyingRisk for deriv " + c.getContractId());
    } else if (!c.isDerivative() && (underlying != null)) {
      // Non-derivative instruments are not expected to have an underlying.
      Logger2.warn("Non-deriv has no underlyingRisk " + c.getContractId());
    }
    contractParameter = c;
    riskMeasure = r;

    this.underlyingRisk = underlying;
  }

  public String describe()
  {
    String info = "ContractRisk: ";
    // These casts assume the concrete ContractParameter and RiskMeasure types. Calling
    // getScenarioRiskMeasure may trigger the lazy lookup.
    info += ((ContractParameter)getContractParameter()).describe() + "\n";
    info += ((RiskMeasure)getRiskMeasure()).describe() + "\n";
    ScenarioRiskMeasures scenarioRiskMeasure = (ScenarioRiskMeasures)getScenarioRiskMeasure();
    if (scenarioRiskMeasure != null)
    {
      info += scenarioRiskMeasure.summarize() + "\n";
    }
    ContractRisk underContractRisk = (ContractRisk)getUnderlyingRisk();
    if (underContractRisk == null)
    {
      info += " UnderContractRisk=null ";
    }
    else
    {
      // Recurses down the whole underlying chain, so the text grows with its depth.
      info += "UnderContractRisk=" + underContractRisk.describe();
    }
    return info;
  }

  public ConId getContract()
  {
    return contractParameter.getContractId();
  }

  public String getScenarioID()
  {
    // The base risk has no scenario; CustomScenarioContractRisk overrides this.
    return null;
  }

  public synchronized boolean hasUpdates()
  {
    return !updatedKeys.isEmpty();
  }

  /**
   * True if there is any updated or stale key.
   */
  public synchronized boolean hasPendingKeys()
  {
    // Unlike hasUpdates, this also counts stale keys.
    return !(updatedKeys.isEmpty() && staleKeys.isEmpty());
  }

  public synchronized void renameKey(String oldKey, String newKey)
  {
    // A rename keeps the key's set membership. If oldKey is in neither set, nothing changes.
    if (updatedKeys.remove(oldKey))
    {
      updatedKeys.add(newKey);
    }
    if (staleKeys.remove(oldKey))
    {
      staleKeys.add(newKey);
    }
  }

  public synchronized void markUpdated(String param)
  {
    updatedKeys.add(param);
    staleKeys.remove(param);
  }

  public synchronized void clearKey(String scenarioKey)
  {
    updatedKeys.remove(scenarioKey);
    staleKeys.remove(scenarioKey);
  }

  public synchronized void moveToStale(String key)
  {
    // A key that was never marked updated is not added to staleKeys.
    if (updatedKeys.remove(key))
    {
      staleKeys.add(key);
    }
  }

  /**
   * Apply the underlying's price to this ContractRisk
   */
  public void applyUnderlyingPrice()
  {
    // get underlying price
    FormattedDouble price = getGenericUltimateUnderlyingRisk().getRiskMeasure().getValue();
    // With no price, the risk measure keeps its previous underlying price. A risk without an
    // underlying applies its own value.
    if (price == null)
    {
      return;
    }
    double x = price.getValue();
    // apply underlying price
    ((RiskMeasure)getRiskMeasure()).setUnderlyingPrice(x);
  }

  protected boolean isValidValue(double value)
  {
    // Double.MAX_VALUE is rejected along with NaN and both infinities.
    if (Double.MAX_VALUE == value)
    {
      return false;
    }
    else if (Double.isNaN(value))
    {
      return false;
    }
    else if (Double.isInfinite(value))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

}
