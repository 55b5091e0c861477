/*
 * Provides a reference store for one custom scenario that reads contracts, prices, dividends and
 * interest channels from a parent store but keeps its own interest stores dated at the scenario's
 * model date. The constructor subscribes its primary and secondary interest stores as listeners on
 * the parent's matching stores and adds the model-date calendar to NiaBaseTime. reset undoes both
 * registrations.
 */
package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.ContractStore;
import com.ib.nia.refstore.DividendStore;
import com.ib.nia.refstore.PriceStore;
import com.ib.nia.refstore.RefDataStore;

import java.util.GregorianCalendar;

import jalvatra.api.CustomScenarioITF;

/**
 * Reference store specific to Osa, delegates to the parent reference data store and uses the model date of the scenario
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OsaRefStore extends RefDataStore {

   private final RefDataStore parent;
   private final ExpiryDate modelDate;
   private final String scenarioId;


   public OsaRefStore(RefDataStore parent, CustomScenarioITF scenario) {

      this.parent = parent;
      this.modelDate = scenario.getModelDate();
      this.scenarioId = scenario.getScenarioId();

      // Stores are built before addStore runs, because addStore casts this store's channel
      // interest stores to OsaDateStore; a null model date is passed through unchanged.
      this.initStores(this.modelDate);
      addStore(ChannelMapping.PRIMARY);
      addStore(ChannelMapping.SECONDARY);

      // The calendar is added only when a model date exists, and reset removes it under the same
      // condition.
      if (this.modelDate != null) {
         NiaBaseTime.getInstance().addCalendar(this.modelDate.getCalendar());
      }
   }


   /**
    * get the custom scenario calendar used for option pricing dependant on if a defined base date for the scenario is set
    */
   @Override
   public GregorianCalendar getCalendar() { 

      // Without a model date the shared base calendar is returned, so pricing then follows the
      // base time.
      if (this.modelDate == null) {
         return NiaBaseTime.getInstance().getBaseCalendar();
      } else {
         return this.modelDate.getCalendar();
      }
   }
   
   /**
    * custom scenario reference store name includes the base name as well as the custom scenario we are calculating
    */
   @Override
   public String getName() {
      // Appending the scenario id keeps the names of stores for different scenarios distinct even
      // when they share a base name.
      return super.getName() + this.scenarioId;
   }
   
   
   
   /************** delegated methods **********************************************************************/
   @Override
   public ContractStore getContractStore() {
      // Everything from here to the end of the delegated block reads straight from the parent, so
      // a scenario sees the parent's current contracts, prices and dividends.
      return this.parent.getContractStore();
   }

   @Override
   public ChannelMapping getInterestChannel(Currency c) {
      return this.parent.getInterestChannel(c);
   }

   @Override
   public DividendStore getDividendStoreFor(Contract contract) {
      return this.parent.getDividendStoreFor(contract);
   }

   @Override
   public DividendSchedule getDividend(ConId conID) {
      return this.parent.getDividend(conID);
   }

   @Override
   public ChannelMapping getDividendChannel(Contract contract) {
      return this.parent.getDividendChannel(contract);
   }

   @Override
   public DividendStore getDividendStore(ChannelMapping source) {
      return this.parent.getDividendStore(source);
   }

   // Intentionally a no-op: dividend data belongs to the parent and is not removed through this
   // store.
   @Override
   public void removeDividend(DividendSchedule schedule, ChannelMapping source) {
      //not supported
   }

   @Override
   public PriceStore getPriceStore(ChannelMapping source) {
      return this.parent.getPriceStore(source);
   }

   @Override
   public PriceStore getPriceStoreFor(ConId conID) {
      return this.parent.getPriceStoreFor(conID);
   }

   @Override
   public Price getPrice(ConId conID) {
      return this.parent.getPrice(conID);
   }

   @Override
   public ChannelMapping getPriceChannel(ConId conID) {
      return this.parent.getPriceChannel(conID);
   }

   @Override
   public ChannelMapping getPriceChannelFor(Contract contract) {
      return this.parent.getPriceChannelFor(contract);
   }

   @Override
   public ContractData getRecord(ConId conID) {
      return this.parent.getRecord(conID);
   }
   
   @Override
   public Double getDoubleValue(ConId conId) {
      return this.parent.getDoubleValue(conId);
   }
   /************** end delegated methods **********************************************************************/

   
   @Override
   public void reset() {

      removeStore(ChannelMapping.PRIMARY);
      removeStore(ChannelMapping.SECONDARY);
      if (this.modelDate != null) {
         NiaBaseTime.getInstance().removeCalendar(this.modelDate.getCalendar());
      }
   }


   private void addStore(ChannelMapping source) {
      // Subscribes this store's interest store to the parent's store on the same channel. The cast
      // throws ClassCastException if this store's channel store is not an OsaDateStore.
      this.parent.getInterestStoreByChannel(source).addListener((OsaDateStore) this.getInterestStoreByChannel(source));
   }


   private void removeStore(ChannelMapping source) {
      // Mirrors addStore and looks up the same stores by channel, so the listener that was added
      // is the one removed.
      this.parent.getInterestStoreByChannel(source).removeListener((OsaDateStore) this.getInterestStoreByChannel(source));
   }
}
