package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.model.data.ModelResult;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.model.task.ServiceTask;
import com.ib.nia.model.task.TaskStore;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.ImpliedVolService;
import com.ib.nia.service.Service;
import com.ib.nia.service.ServiceContextHolder;
import com.ib.nia.service.SubscriptionService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Periodic task that runs in the queue and updates all contracts listed in the scenario against the OSA model
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OsaTask extends ServiceTask {

   private OsaModel model;
   private Set contracts = new HashSet();
   private final OsaService service;
   private ImpliedVolService request;
   private SubscriptionService handle;
   private Map latestData = new HashMap();
   private Map previousData       = new HashMap();
   private final TaskStore resultListener;



   /**
    * @param model           custom scenario model
    * @param subscriptions   initial set of contracts to subscribe to
    * @param service         owning service
    * @param listener        notified of newly subscribed contracts
    */
   public OsaTask(final OsaModel model, final Collection subscriptions, final OsaService service, final TaskStore listener) {

      this.model = model;
      this.service = service;
      this.contracts.addAll(subscriptions);
      // Runs every 1000 ms once registered; onUpdate also triggers an immediate pass.
      this.setInterval(1000L);
      this.register();

      // The implied-vol request is registered with the shared service and unregistered in finish;
      // its handle carries later subscribe and unsubscribe calls.
      request = new ImpliedVolService(subscriptions);
      handle = ServiceContextHolder.getService().register(request);
      resultListener = listener;
   }


   public OsaModel getModel() {
      return this.model;
   }


   public String getScenarioId() {
      return this.service.getScenarioId();
   }


   /**
    * @see com.ib.nia.model.task.ServiceTask#execute()
    */
   @Override
   protected boolean execute() {

      this.refresh();
      // Returns false whatever the refresh found.
      return false;
   }


   /**
    * @see com.ib.nia.model.task.ServiceTask#getTaskName()
    */
   @Override
   public String getTaskName() {

      return "OSAmodel";
   }


   /**
    * Handles a callback when new service data is available, resulting call to {@link #execute()}.
    *
    * @param service   Observable service reporting available data.
    */
   @Override
   public void onUpdate(final Service service) {

      this.execute();
   }


   private void refresh() {

      ModelOrganizer organizer = this.model.getOrganizer();
      RefDataStore refstore = organizer.getRefStore();

      // Cleared each pass, so getLatestData holds only results that changed in the most recent
      // refresh.
      this.latestData.clear();

      for (Iterator it = this.contracts.iterator(); it.hasNext();) {
         ConId conID = (ConId) it.next();
         Contract contract = refstore.findContract(conID);
         // Unknown contracts stay subscribed and are looked up again on the next pass.
         if (contract == null) {
            continue;
         }
         OptionRightNode right = organizer.getOptionState(contract);
         if (right == null) {
            // A contract with no node is added to the organizer; if it still has no node it is
            // skipped this pass.
            organizer.addContract(contract);
            right = organizer.getOptionState(contract);
            if (right == null) {
               continue;
            }
         }
         // only nodes that need an update are recalculated and reported
         if (!right.isNeedsUpdate()) {
            continue;
         }
         right.update();
         ModelResult result = right.getModelPrice();
         // Results are compared by reference, so a new ModelResult object counts as changed even
         // with equal values; a null result leaves both maps unchanged.
         ModelResult previousResult = (ModelResult) this.previousData.get(conID);
         if ((result != null) && (previousResult == null)) {
            this.previousData.put(conID, result);
            this.latestData.put(conID, result);
         } else {
            if ((result != null) && (result != previousResult)) {
               this.previousData.put(conID, result);
               this.latestData.put(conID, result);
            }
         }
         // The flag is cleared even when no result was produced, so the node waits for its next
         // update.
         right.setNeedsUpdate(false);
      }
   }


   /**
    * @return a map including ConId --> ModelResult for all contracts with a new {@link ModelResult} in the last refresh.
    */
   public Map getLatestData() {

      // A copy, so the next refresh clearing latestData does not empty what the caller holds.
      return new HashMap(this.latestData);
   }


   public void subscribe(Collection conIDs) {

      this.contracts.addAll(conIDs);
      for (Iterator iter = conIDs.iterator(); iter.hasNext();) {
         this.handle.onSubscribe((ConId) iter.next());
      }
      this.resultListener.subscribe(conIDs);
   }


   public void unsubscribe(Collection conIDs) {

      this.contracts.removeAll(conIDs);
      for (Iterator iter = conIDs.iterator(); iter.hasNext();) {
         this.handle.onUnsubscribe((ConId) iter.next());
      }
   }

  /**
   * Clean up the internal data structures.
   */
   public void unsubscribeAll() {
      
      // unsubscribe all contracts from the service handle
      for (final Iterator iter = this.contracts.iterator(); iter.hasNext();) {
         this.handle.onUnsubscribe((ConId) iter.next());
      }
      this.contracts.clear();
   }


   public Collection getContracts() {
      // The live set, not a copy; changes made through it alter what refresh visits.
      return this.contracts;
   }

   /**
    * @see com.ib.nia.model.task.ServiceTask#finish()
    *      Removes references to the {@link #model}
    *      and unregisters the {@link #request}.
    */
   @Override
   public void finish() {

      super.finish();
      // release runs before the model is dropped; afterwards getModel returns null.
      this.model.release();
      this.model = null;
      ServiceContextHolder.getService().unregister(request);
   }
}
