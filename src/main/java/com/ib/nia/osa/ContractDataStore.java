package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.ModelResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class holding a synchronized map of model results by contract id
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ContractDataStore {

   private Map data = new HashMap();


   /**
    * store contract data in memory for later retrieval
    *
    * @param contractId   contract id
    * @param theoPrice    theoretical price value
    */
   public synchronized void put (ConId contractId, ModelResult theoPrice) {

      // A later result for the same id replaces the earlier one.
      this.data.put(contractId, theoPrice);
   }


   /**
    * getter for a copy of the map of contract data
    *
    * @return map of model result data
    */
   public synchronized Map getAll() {

      // A copy, so callers can iterate without holding the lock.
      return new HashMap(this.data);
   }
}
