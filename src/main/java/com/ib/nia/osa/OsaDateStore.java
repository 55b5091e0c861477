package com.ib.nia.osa;

import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.InterestStore;

/**
 *
 * Store specific to a custom scenario, uses the base date from the scenario unless it was not set
 *
 */
public class OsaDateStore extends InterestStore {
   
   private final ExpiryDate date;

   public OsaDateStore(ChannelMapping source, ExpiryDate date) {
      super(source);
      this.date = date;
   }

   @Override
   protected ExpiryDate newTimeSource() {
      // Without a scenario date the base time source is used, so the store behaves like a plain
      // InterestStore.
      if (this.date == null) {
         return super.newTimeSource();
      }
      return this.date;
   }

}
