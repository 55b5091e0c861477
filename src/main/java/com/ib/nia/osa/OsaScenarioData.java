package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Helper class for storing scenario data locally
 *   
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OsaScenarioData {

   private Map contracts = new HashMap();
   private Map scales = new HashMap();
   private Map offsets  = new HashMap();
   private Map interestRates = new HashMap();
   private Map dividends = new HashMap();

   // Each setter keeps one value per key; setting the same key again replaces it.
   public void setContract(ConId contractID, Contract contract) {
      this.contracts.put(contractID, contract);
   }
   
   public void setScale(ConId contractID, double scale) {
      // Stored autoboxed as a Double.
      this.scales.put(contractID, scale);
   }
   
   public void setOffset(ConId contractID, double offset) {
      this.offsets.put(contractID, offset);
   }
   
   /**
    * @param currency  Currency
    * @param rates     rate curve
    */
   public void setInterestRate(Currency currency, RateCurve rates) {
      this.interestRates.put(currency, rates);
   }

   public void setDividend(ConId contractID, DividendSchedule dividend) {
      this.dividends.put(contractID, dividend);
   }
   /**
    * @param contractID
    * @return DividendSchedule associated with the contractID param
    */
   public DividendSchedule getDividend(ConId contractID) {
      // Null when no schedule was stored for the id.
      return (DividendSchedule) this.dividends.get(contractID);
   }
   /**
    * @param currency
    * @return boolean flag whether an interest rate has been stored for the parameter currency
    */
   public boolean hasInterestRate(Currency currency) {
      // True even if the stored curve was null, since only the key is checked.
      return this.interestRates.containsKey(currency);
   }

}
