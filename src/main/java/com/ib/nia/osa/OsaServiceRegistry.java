package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.JoltLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;

/**
 * Singleton to track a list of all custom scenario services currently active 
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OsaServiceRegistry {

   // Keyed by scenario id; the map synchronizes each single call.
   private Map services = Collections.synchronizedMap(new HashMap());
   private static OsaServiceRegistry instance = null;

   private OsaServiceRegistry() {}

   /**
    * @return singleton instance
    */
   public static synchronized OsaServiceRegistry getInstance() {

      // The method is synchronized so concurrent first calls create only one instance.
      if (instance == null) {
         instance = new OsaServiceRegistry();
      }
      return instance;
   }

   /**
    * Register a new scenario to be calculated, verify the scenario has a unique id
    *
    * @param scenario      Custom scenario
    * @param instruments   contracts to subscribe to
    */
   public void register(CustomScenarioITF scenario, Set instruments) {

      String scenarioId = scenario.getScenarioId();

      // At most one service per scenario id; a second register is logged and its instruments are
      // not subscribed.
      synchronized (this.services) {
      if (!this.services.containsKey(scenarioId)) {
         //register and start the service
         OsaService newService = new OsaService(scenario);
         this.services.put(scenario.getScenarioId(), newService);
         newService.startRequest(instruments);

      } else {
         //can't register and service with the same scenario Id
         JoltLog.error(this, new Object[]{scenarioId, "Already exists"});
      }
      }
   }
   
   /**
    * subscribe the specified contracts into a custom scenario OSA model
    *
    * @param scenario      Custom scenario
    * @param newContracts  new contracts
    */
   public void subscribe(CustomScenarioITF scenario, ConId[] newContracts) {

      // An unknown scenario is ignored without a log, as in unsubscribe and refresh.
      OsaService service = (OsaService) this.services.get(scenario.getScenarioId());
      if (service == null) {
         return;
      }
      /* subscribe */
      service.subscribe(newContracts);
   }


   /**
    * unsubscribe the specified contracts from a custom scenario OSA model
    *
    * @param scenario      Custom scenario
    * @param contracts  unsubscribed contracts
    */
   public void unsubscribe(CustomScenarioITF scenario, ConId[] contracts) {

      OsaService service = (OsaService) this.services.get(scenario.getScenarioId());
      if (service == null) {
         return;
      }
      /* unsubscribe */
      service.unsubscribe(contracts);
   }


   /**
    * refresh the scenario with the given id
    *
    * @param scenarioId   scenario Id to be refreshed
    */
   public void refresh(String scenarioId) {

      OsaService service = (OsaService) this.services.get(scenarioId);
      if (service == null) {
         return;
      }
      /* refresh the scenario */
      service.refresh();
   }


   /**
    * drain all currently available data from the existing scenario
    *
    * @param scenarioId custom scenario
    * @return all calculation results
    */
   public Map drainData(String scenarioId) {

      OsaService service = (OsaService) this.services.get(scenarioId);
      if (service == null) {
         // Null for an unknown scenario id, while a known one with nothing pending returns an
         // empty map.
         return null;
      }
      return service.drainData();
   }


}
