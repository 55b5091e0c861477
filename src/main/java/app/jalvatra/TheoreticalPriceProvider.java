package app.jalvatra;

import calvarel.ia.TheoreticalPriceSetIf;

import com.ib.jolt.ref.time.ExpiryDate;

public interface TheoreticalPriceProvider
{
  
  /**
   * Theoretical price method, get a theoretical price for a specific 
   * instrument.
   */
  Double getPrice(int contractIndex);
  
  Double[] getPrices(int contractIndex);
  
  int size2();
  
  TheoreticalPriceSetIf getPriceSet(String calcEngineName, ExpiryDate modelDate);
  
  /**
   * Selects a price set by variation as well as by engine name and model date.
   */
  TheoreticalPriceSetIf getPriceSetById(int variation, String calcEngineName, ExpiryDate modelDate);

}
