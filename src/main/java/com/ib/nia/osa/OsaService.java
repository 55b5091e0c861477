package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.RequestMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;

/**
 *
 * A service publishing calculation results for a model running in a custom scenario
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OsaService implements Controller {

   private final CustomScenarioITF scenario;
   private Map pendingData = new HashMap();

   public OsaService(CustomScenarioITF scenario) {

      super();
      this.scenario = scenario;
   }

   /**
    * starts a live request for the scenario.
    *
    * @param subscriptions   contracts to subscribe to
    */
   public synchronized void startRequest(Set subscriptions) {

      // Requests are only enqueued here; the work happens when the queue processes the message.
      OsaRequest request = new OsaRequest(new OsaLiveRequest(this.scenario, subscriptions, this));
      dispatch(request);
   }


   /**
    * dispatches a refresh request for the scenario
    */
   public synchronized void refresh() {

      // Sends no contract set, flagged as batch.
      OsaRequest request = new OsaRequest(this.scenario, null, true);
      dispatch(request);
   }


   public String getScenarioId() {
      return this.scenario.getScenarioId();
   }


   /**
    * @param conIDs   contract Ids to subscribe
    */
   public void subscribe(ConId[] conIDs) {

      ConId conID;
      // Duplicate ids collapse in the set.
      Set subscriptions = new HashSet();
      for (int i = 0; i < conIDs.length; i++) {
         conID = conIDs[i];
         subscriptions.add(conID);
      }
      OsaRequest request = new OsaRequest(this.scenario, subscriptions, false);
      dispatch(request);
   }


   /**
    * @param conIDs   contract Ids to unsubscribe
    */
   public void unsubscribe(ConId[] conIDs) {

      ConId conID;
      Set stops = new HashSet();
      for (int i = 0; i < conIDs.length; i++) {
         conID = conIDs[i];
         stops.add(conID);
      }

      OsaRequest request = new OsaRequest(this.scenario, stops, true);
      dispatch(request);
   }


   @Override
   public String getName() {
      return "OsaService";
   }


   public long getTimestamp() {
      return System.currentTimeMillis();
   }


   /**
    * merge new data into the current results map
    *
    * @param newData   new results
    */
   public synchronized void addData(Map newData) {

      // Empty maps are ignored; otherwise a newer result for the same id replaces a pending one.
      if (newData.size() == 0) {
         return;
      }
      this.pendingData.putAll(newData);
   }


   /**
    * get currently available data and clean the old internal data storage
    *
    * @return the pending results
    */
   public synchronized Map drainData() {

      // Copy and clear happen under one lock, so each result is returned by exactly one drain
      // unless replaced before it.
      Map ret = new HashMap(this.pendingData);
      this.pendingData.clear();
      return ret;
   }


   /**
    * enqueue request for processing
    *
    * @param request   request to dispatch
    */
   private void dispatch(OsaRequest request) {

      RequestMessage msg = new RequestMessage(getTimestamp(), this, request);
      QueueInstance.getInstance().enqueue(msg);
   }
}
