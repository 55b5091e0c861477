/*
 * Carries one scenario evaluation request through the queue: its contract ids, scenario, creation
 * time, per-contract messages and any failure. The live constructor takes contracts, scenario and
 * owner from an OsaLiveRequest. The other constructor leaves owner null and records a batch flag.
 */
package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;

/**
 *
 * Encapsulates a request for evaluating model prices for a set of contract ids.
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OsaRequest {

   // May be null, since OsaService.refresh builds a request with null contracts.
   private final Set contracts;
   private final Map messages = new HashMap();
   private Exception error;
   private boolean failed = false;
   private final long startTime;
   private final CustomScenarioITF scenario;
   // True only for requests built from an OsaLiveRequest.
   private final boolean live;
   private OsaService owner;
   private boolean batch = false;

   public OsaRequest(OsaLiveRequest request) {

      this.contracts = request.getContracts();
      this.startTime = System.currentTimeMillis();
      this.scenario = request.getScenario();
      this.live = true;
      this.owner = request.getOwner();
   }


   public OsaRequest(CustomScenarioITF scenario, Set contracts, boolean batch) {

      this.contracts = contracts;
      this.startTime = System.currentTimeMillis();
      this.scenario = scenario;
      this.live = false;
      this.batch = batch;
   }


   public CustomScenarioITF getScenario() {
      return this.scenario;
   }


   public Collection getContracts() {
      return this.contracts;
   }


   public void addMessage(ConId id, String msg) {

      // Messages for the same id are joined with semicolons; adding "a" and then "b" stores "a;b".
      String previousMsg = (String) this.messages.get(id);
      // merge messages
      if (previousMsg != null) {
         msg = previousMsg + ";" + msg;
      }
      this.messages.put(id, msg);
   }


   public Exception getError() {
      return this.error;
   }


   public boolean hasFailed() {
      return this.failed;
   }


   public void setError(Exception ex) {

      // Any call marks the request failed, even with a null exception, and a later call replaces
      // the stored exception.
      this.failed = true;
      this.error = ex;
   }


   /**
    * call back for onComplete request
    */
   public void onCompleted() {}


   public boolean isLive() {
      return this.live;
   }


   public boolean isBatch() {
      return this.batch;
   }


   public long getStartTime() {
      return this.startTime;
   }


   public OsaService getOwner() {
      return this.owner;
   }
}
