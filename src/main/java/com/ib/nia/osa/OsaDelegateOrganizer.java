/*
 * Acts as a FutureExpiry node whose futures and vol curve come from another model's node. It is
 * linked to that node so the node's updates reach it, and detach removes the link again.
 */
package com.ib.nia.osa;

import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.organizer.FutureExpiry;
import com.ib.nia.model.organizer.ModelOrganizer;

import java.util.Set;

/**
 *  Special type of FutureExpiry organizer that delegates the work to a
 *  FutureExpiry instance of another model
 *
 */
public class OsaDelegateOrganizer extends FutureExpiry {

   private final FutureExpiry delegate;

   public OsaDelegateOrganizer(final ModelOrganizer organizer, ExpiryDate expiry, FutureExpiry delegate) {

      super(organizer, expiry);
      this.delegate = delegate;
      // The link and the copied underlying price give the new node the delegate's current price
      // from construction onward.
      delegate.addLink(this);
      updatePrice(delegate.getUnderlyingPrice());
   }

   @Override
   public void detach() {

      super.detach();
      this.delegate.removeLink(this);
   }

   @Override
   public Set getFutures() {

      return this.delegate.getFutures();
   }

   @Override
   public ContractData getVolCurve() {
      return this.delegate.getVolCurve();
   }
}
