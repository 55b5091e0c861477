/*
 * Bundles a scenario, the contracts requested with it and the service that receives its results;
 * all three are fixed at construction and read back through getters.
 */
package com.ib.nia.osa;

import java.util.Set;

import jalvatra.api.CustomScenarioITF;

/** A scenario's first request: its contracts and the service its results go to. */
@SuppressWarnings("rawtypes")
public class OsaLiveRequest {
   private final CustomScenarioITF scenario;
   /**
    * Stored as passed, so later changes by the caller show through getContracts.
    */
   private final Set contracts;
   private final OsaService owner;

   public OsaLiveRequest(CustomScenarioITF scenario, Set contracts, OsaService owner) {
      this.scenario = scenario;
      this.contracts = contracts;
      this.owner = owner;
   }

   public CustomScenarioITF getScenario() {
      return this.scenario;
   }

   public Set getContracts() {
      return this.contracts;
   }

   public OsaService getOwner() {
      return this.owner;
   }
}
