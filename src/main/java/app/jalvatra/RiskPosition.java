/*
 * Pairs one contract's risk with a position size inside a parent portfolio. getPositionRisk and
 * getPositionScenarioRisk turn per-contract risk into position risk by scaling it by multiplier
 * times size, or by size alone when the contract has no multiplier. The scenario result is cached
 * and reused for as long as the same size object is held.
 */
package app.jalvatra;

import java.math.BigDecimal;

import jclient.ContractDetails;

import portfolio2.IaContext;

import com.ib.jolt.ref.contract.ConId;

import jalvatra.api.ContractParameterDescriptors;
import jalvatra.api.ContractRiskITF;
import jalvatra.api.EADSeqSet;
import jalvatra.api.RiskMeasureITF;
import jalvatra.api.RiskPortfolioITF;
import jalvatra.api.RiskPositionDescriptors;
import jalvatra.api.RiskPositionITF;
import jalvatra.api.ScenarioRiskMeasureITF;
import jalvatra.refimpl.ExtAttrSeqMapImplBase;

/**
* a RiskPosition couples a position (a size) in a given Financial instrument
* along with its ContractRisk
*/
public class RiskPosition extends ExtAttrSeqMapImplBase implements RiskPositionITF {

   public static final EADSeqSet defaultEadSet =
      new EADSeqSet(RiskPositionDescriptors.DEFAULT_RISK_POSITION_EAD);

   public static final EADSeqSet pnlEadSet =
      new EADSeqSet(RiskPositionDescriptors.PNL);

   public static final EADSeqSet currencyRateEadSet =
      new EADSeqSet(RiskPositionDescriptors.CURRENCY_CONVERSION_RATE);

   /**
    * contract risk
    */
   private final ContractRisk contractRisk;

   /**
    * the portfolio, to which the position belongs
    */
   private final RiskPortfolioITF parentPortfolio;

   /**
    * amount
    */
   private BigDecimal positionSize;

   /**
    * The size object the cached scenario result was computed from; it is compared by reference,
    * not by value.
    */
   private BigDecimal lastPositionSize;

   private ScenarioRiskMeasures cachedScenarioRisk;

   /**
    * Passing a different BigDecimal object, even one with an equal value, makes the next
    * getPositionScenarioRisk call recompute; passing the same object keeps the cache.
    */
   public void setPositionSize(BigDecimal positionSize) {
      this.positionSize = positionSize;
   }

   public ContractRiskITF getContractRisk() {
      return contractRisk;
   }

   public BigDecimal getPositionSize() {
      return positionSize;
   }
   /**
    * @return the risk measure of the position
   */
   public RiskMeasureITF getPositionRisk() {
      if (contractRisk == null) return null;
      RiskMeasure riskMeasure = (RiskMeasure)(contractRisk
         .getRiskMeasure());
      ContractParameter cp = (ContractParameter)contractRisk.getContractParameter();
      BigDecimal multiplier = (BigDecimal)cp.getExtendedAttribute(
         ContractParameterDescriptors.MULTIPLIER);

      // Scaling happens only when contract details load for this contract id. Otherwise the
      // contract-level measure is returned unscaled.
      ContractDetails cd = (ContractDetails)(IaContext.getInstance()
         .getDependencyN().load(new Integer(cp.getContractId().getValue())));

      if (cd != null) {
         if (multiplier != null) {
            // For example, a multiplier of 100 and a size of 3 scale the contract measure by 300.
            return
               RiskMeasure.scale(riskMeasure, multiplier.multiply(getPositionSize()), null);
         }
         return RiskMeasure.scale(riskMeasure, getPositionSize(), null);
      }
      return riskMeasure;
   }

   public ScenarioRiskMeasureITF getPositionScenarioRisk() {
      if (contractRisk == null) return null;
      ScenarioRiskMeasures scenarioRiskMeasure =
         (ScenarioRiskMeasures)(contractRisk.getScenarioRiskMeasure());
      if (scenarioRiskMeasure == null) return null;
      ContractParameter cp = (ContractParameter)contractRisk.getContractParameter();
      BigDecimal multiplier = (BigDecimal)cp.getExtendedAttribute(ContractParameterDescriptors.MULTIPLIER);
      ScenarioRiskMeasures tmpScenarioRiskMeasure = cachedScenarioRisk;

      ContractDetails cd = (ContractDetails)(IaContext.getInstance().getDependencyN().load(
         new Integer(cp.getContractId().getValue())));

      // reuse the cached result while the position size object is unchanged
      if (positionSize == lastPositionSize) {
         return tmpScenarioRiskMeasure;
      }

      // The scale factor is computed the same way as in getPositionRisk. The result is stored
      // together with the size object it was built from.
      if (multiplier != null) {
         tmpScenarioRiskMeasure = scenarioRiskMeasure.scaleMeasures(multiplier.multiply(positionSize), null);
      } else {
         tmpScenarioRiskMeasure = scenarioRiskMeasure.scaleMeasures(positionSize, null);
      }
      lastPositionSize = positionSize;
      cachedScenarioRisk = tmpScenarioRiskMeasure;
      return tmpScenarioRiskMeasure;
   }

   public RiskPortfolioITF getParentPortfolio() {
      return parentPortfolio;
   }

   /**
    * positionSize can be modified later
    *
    * @param contractRisk
    * @param positionSize
    * @param eadSet
    * @param parentPortfolio
    */
   public RiskPosition(ContractRisk contractRisk, BigDecimal positionSize, EADSeqSet eadSet, RiskPortfolioITF parentPortfolio) {
      super(eadSet);
      this.contractRisk = contractRisk;
      this.positionSize = positionSize;
      this.parentPortfolio = parentPortfolio;
   }

   public ConId getConId() {
      return contractRisk.getContractParameter().getContractId();
   }

   public String getPortfolioName() {
      return parentPortfolio.getPortfolioName();
   }

   public String describe() {
      String s = "RiskPosition: " + getConId() + " size=" +getPositionSize() + "\n";
      s += describeContract() + "\n";

      s += ((ContractRisk)getContractRisk()).describe() + "\n";
      // Every descriptor slot is listed by index, with an unset value printed as "null".
      for (int i = 0 ; i < getNumEAD(); i++) {
         s += getEADByIndex(i).getName() + "=";
         Object ext = getExtendedAttributeByIndex(i);
         if (ext != null) {
            s += ext.toString() + " ";
         } else {
            s += "null ";
         }
      }
      s += "\nPositionRisk:" + ((RiskMeasure)getPositionRisk()).describe();
      return s;
   }

   public String describeContract() {
      return getPortfolioName() + ": " + contractRisk.getContractParameter().getLabel();
   }

   public double getMultiplier() {

      // A contract without a MULTIPLIER attribute counts as a multiplier of 1.0.
      BigDecimal multiplier = (BigDecimal)((ContractParameter)(contractRisk.getContractParameter()))
         .getExtendedAttribute(ContractParameterDescriptors.MULTIPLIER);
      if (multiplier == null) {
         return 1.0;
      }
      return multiplier.doubleValue();
   }
}
