package com.ib.nia.osa;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.price.Price;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.Underlying;

import jalvatra.api.ScenarioScalar;

/**
 *  Underlying organizer following the underlying of another model and
 *  applying the scenario price adjustment.
 *
 */
public class OsaUnderlyingOrganizer extends Underlying {

   private final ScenarioScalar scenario;
   private final Underlying delegate;

   /**
    * Fields are set before the first setPrice because the override reads scenario; the link
    * makes later delegate prices pass through the same adjustment.
    */
   public OsaUnderlyingOrganizer(ModelOrganizer organizer, Contract contract, ScenarioScalar scenario, Underlying delegate) {

      super(organizer, contract);
      this.scenario = scenario;
      this.delegate = delegate;
      delegate.addLink(this);
      setPrice(delegate.getPrice());
   }

   /** Applies the scenario adjustment to the price and updates it.
    * @param price the new price
    */
   @Override
   public void setPrice(Price price) {

      // may not have scenario data
      if (scenario == null) {
         super.setPrice(price);
         return;
      }

      if (scenario.isNoAdjustment()) {
         super.setPrice(price);
         return;
      }

      // Each field is adjusted on its own: mid is the adjusted source mid, not recomputed from the
      // adjusted bid and ask. The source tag is kept.
      double bid = price.getBid();
      double ask = price.getAsk();
      double last = price.getLast();
      double mid = price.getMid();
      Price newPrice = new Price(price.getSource());

      newPrice.setBid(scenario.getAdjustedValue(bid));
      newPrice.setAsk(scenario.getAdjustedValue(ask));
      newPrice.setLast(scenario.getAdjustedValue(last));
      newPrice.setMid(scenario.getAdjustedValue(mid));

      super.setPrice(newPrice);
   }

   @Override
   public void detach() {

      super.detach();
      delegate.removeLink(this);
   }

}
