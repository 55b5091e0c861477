package app.jalvatra;

import java.util.GregorianCalendar;

import jalvatra.api.ContractParameterDescriptors;
import jalvatra.api.ContractParameterITF;
import jalvatra.api.EADSeqSet;
import jalvatra.api.RiskMeasureDescriptors;

import com.ib.jolt.ref.time.ExpiryDate;

/**
 * Basic risk measure for a single contract.
 * handles Exposure, Delta, Gamma, Theta, Rho, Fugit
 */
public class ContractRiskMeasure extends RiskMeasure {
   // remember the contract parameters block for convenience
   private final ContractParameterITF contractParameter;



   /**
    * Sets up contract-level risk. The initial state is
    * EXPOSURE = NaN, DELTA = NaN, GAMMA = 0, THETA = 0, RHO = NaN, FUGIT = NaN.
    *
    * @param eadSet - the Extended attribute Descriptors for this risk measure
    * @param contractParam - the contract + rules specifying this risk
    */
   public ContractRiskMeasure(EADSeqSet eadSet, ContractParameterITF contractParam) {
      // GAMMA and THETA start at 0 while the other measures start as NaN, so only those two read
      // as real values before anything is computed.
      super(eadSet);
      setExtAttrByEAD(RiskMeasureDescriptors.EXPOSURE, new Double(Double.NaN));
      setExtAttrByEAD(RiskMeasureDescriptors.DELTA, new Double(Double.NaN));
      setExtAttrByEAD(RiskMeasureDescriptors.GAMMA, new Double(0.0));
      setExtAttrByEAD(RiskMeasureDescriptors.THETA, new Double(0.0));
      setExtAttrByEAD(RiskMeasureDescriptors.RHO, new Double(Double.NaN));
      setExtAttrByEAD(RiskMeasureDescriptors.FUGIT, new Double(Double.NaN));
      this.contractParameter = contractParam;
   }

    /**
     * sets the Base-date EAD and causes recompute of the contract-level delta
     * @param baseDate the base date for the forward discount, may be null
     */
    public void setBaseDate(ExpiryDate baseDate) {
        // The base date must be stored before computeDelta runs, because computeDelta reads it
        // back from the attributes. A null date makes the model's own time to expiry be used.
        setExtAttrByEAD(RiskMeasureDescriptors.BASE_DATE, baseDate);
        computeDelta();
    }


   /**
    *  computes the discount exp(IR*TTM), falling back to 1.0 on any failure
    */
   public void computeDelta() {
      // Any exception in the steps below leaves this at 1.0, so DELTA is overwritten on every call
      // and never left at its initial NaN.
      double discount = 1.0;
      try {
         String currency = (String)this.contractParameter.getExtendedAttribute(ContractParameterDescriptors.SETTLEMENT_CURRENCY);
         optionmodel.DiscountCurve discSys = optionmodel.DiscountCurves.getInstance().getCurve(currency);
         GregorianCalendar expiryDate = (GregorianCalendar)this.contractParameter.getExtendedAttribute(ContractParameterDescriptors.LAST_TRADING_DATE);
         ExpiryDate baseDate = (ExpiryDate)this.getExtendedAttribute(RiskMeasureDescriptors.BASE_DATE);
         // without a base date the model's own time to expiry is used
         double timeToMaturity = (baseDate == null) ? optionmodel.TimeFractions.yearsUntil(expiryDate)
             : ExpiryDate.yearsBetween(baseDate.toCalendar(),expiryDate);
         // Example: a rate of 0.05 and 2 years to maturity give exp(0.10), which is about 1.105.
         discount = Math.exp(discSys.rate(timeToMaturity) * timeToMaturity);
      } catch (Exception e) {}
      setExtAttrByEAD(RiskMeasureDescriptors.DELTA, new Double(discount));
   }
}
