package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractRef;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContractRef;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.model.AbstractOptionModel;
import com.ib.nia.model.organizer.FutureExpiry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.model.organizer.StrikeNode;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.refstore.RefDataStore;

import java.util.GregorianCalendar;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

/**
 * Organizer used for OSA, contains and manages the heirarchy of underlying, expiry, strike, and right states
 *
 */
public class OsaOrganizerFactory extends ModelOrganizer {

   private final CustomScenarioITF scenario;
   private final ModelOrganizer parentFactory;

   public OsaOrganizerFactory(RefDataStore refStore, CustomScenarioITF scenario, ModelOrganizer parent) {

      super(refStore);
      this.scenario = scenario;
      this.parentFactory = parent;
   }

   @Override
   protected Underlying createUnderlying(ContractRef contract) {

      // A null uIn is accepted: OsaUnderlyingOrganizer then passes prices through unadjusted.
      ScenarioScalar uIn = scenario.getUnderlyingPriceForConid(contract.getConId());
      Underlying delegate = parentFactory.getUnderlying(contract);
      return new OsaUnderlyingOrganizer(this, (Contract) contract, uIn, delegate);
   }

   /**
    * Returns the RightNode of the contract under the given StrikeNode. A missing
    * RightNode is created from the parent model's node and the scenario
    * volatility for its expiry.
    *
    * @param parentState    The StrikeNode under which the RightNode is created.
    * @param right          the right that this RightNode represents.
    * @param contract       the contract that potentially causes the RightNode to
    *                       be created.
    * @return the RightNode.
    */
   @Override
   protected OptionRightNode getOrCreateRightState(StrikeNode parentState, final OptionContract.Right right, final OptionContractRef contract) {

      // A right node is created once per right under a strike and then shared; every call adds the
      // contract to it.
      OptionRightNode oState = parentState.getRightState(right);

      //create the right node
      if (oState == null) {
         // The volatility is keyed by root contract id and the expiry taken from the parent
         // model's node, the same key OsaModel.applyVolatility uses.
         OptionRightNode parentModelRightNode = this.parentFactory.getOptionState(contract);
         final ExpiryDate ed = parentModelRightNode.getUnderlying().getExpiry();
         final ConId targetID = contract.getRootContract().getConId();
         final ScenarioScalar vIn = this.scenario.getOptionVolatilityForExpiry(targetID, ed);
         oState = new OsaRightOrganizer(this, right, vIn, parentModelRightNode);
         parentState.addRightState(oState);
      }
      oState.addOption(contract);
      return oState;
   }


   @Override
   protected FutureExpiry createExpiry(ExpiryDate expiry, FutureContract contract) {

      FutureExpiry delegate = this.parentFactory.getExpiry(contract);
      FutureExpiry expiryNode = new OsaDelegateOrganizer(this, expiry, delegate);
      // The node's price is applied again after addOption, so the update also covers the contract
      // just added.
      expiryNode.addOption(contract);
      expiryNode.updatePrice(expiryNode.getUnderlyingPrice());
      return expiryNode;
   }

    /**
     * Extends the super class buildModel method to set the appropriate calendar
     * depending on the dates attached to the scenario.
     */
   @Override
    protected AbstractOptionModel buildModel(final OptionContractRef contract) {

        final AbstractOptionModel model = super.buildModel(contract);
        // Without a model date the calendar is set to null rather than left as built.
        ExpiryDate date = this.scenario.getModelDate();
        GregorianCalendar calendar = null;
        if (date != null) {
            calendar = date.getCalendar();
        }
        model.setCalendar(calendar);
        return model;
    }

}
