package com.ib.nia.osa;

import com.ib.jolt.ref.Doubles;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.VolatilityInput;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;
import com.ib.nia.refstore.RefDataStore;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

/**
 * Sub model used to calculate a theoretical price for a custom scenario. Keeps track of volatility changes in the underling contract
 *
 */
public class OsaModel extends ModelRegistry {

   private final CustomScenarioITF scenario;
   private final ModelRegistry parentModel;

   /**
    * Creates the model evaluating contracts under a custom scenario.
    *
    * @param parentReg   parent model
    * @param refStore    reference data store
    * @param factory     factory responsible for organizer creating
    * @param scenario    custom scenario
    */
   public OsaModel(ModelRegistry parentReg, RefDataStore refStore, OsaOrganizerFactory factory, CustomScenarioITF scenario) {

      super(refStore, factory);
      parentModel = parentReg;
      this.scenario = scenario;
   }

   /**
    * Update the volatility input of the option right defined by the specified contract from the scenario volatility for its expiry.
    * Non explicit scenario values adjust the volatility input of the parent model.
    *
    * @param targetContractID   contract id of the option
    * @return true if the volatility was updated (and the targetContractID is valid), otherwise, false
    */
   public boolean applyVolatility(ConId targetContractID) {

      // The contract is resolved in both this model's store and the parent's, because the node to
      // update lives here while the volatility input and expiry come from the parent's node.
      Contract targetContract = getRefStore().findContract(targetContractID);
      if (targetContract == null) {
         return false;
      }
      OptionRightNode underState = getOrganizer().getOptionState(targetContract);
      if (underState == null) {
         return false;
      }
      ModelOrganizer parentOrganizer = this.parentModel.getOrganizer();
      Contract parentContract = this.parentModel.getRefStore().findContract(targetContractID);
      if (parentContract == null) {
         return false;
      }
      OptionRightNode parentState = parentOrganizer.getOptionState(parentContract);
      if (parentState == null) {
         return false;
      }

      ExpiryDate expiry = parentState.getUnderlying().getExpiry();

      ConId rootContract_conID = parentContract.getRootContract().getConId();
      ScenarioScalar vsIn = this.scenario.getOptionVolatilityForExpiry(rootContract_conID, expiry);

      // NaN means no volatility. It stays NaN only when the scenario value is not explicit and the
      // parent node has no volatility input; then nothing is set and false is returned.
      double volatility = Double.NaN;
      VolSource volSource = VolSource.OSA;
      long time = QueueInstance.getInstance().getCurrentTime();
      // apply vol
      if (vsIn.isExplicit()) {
         volatility = vsIn.getValue();
      } else {
         VolatilityInput blankVol = parentState.getVolatilityInput();
         if (blankVol != null) {
            volatility = vsIn.getAdjustedValue(blankVol.getVolatility());
            time = blankVol.getTime();
            volSource = blankVol.getSource();
         }
      }

      if (Doubles.isValid(volatility)) {
         underState.setVolatilityInput(new VolatilityInput(volatility, volSource, time));
         return true;

      } else {
         return false;
      }
   }

   /**
    * clean up when the sub model finished
    */
   public void release() {

      // Only a store of its own is reset; when the store is the parent's, resetting it here would
      // reset the parent model's store too.
      if (getRefStore() != this.parentModel.getRefStore()) {
         getRefStore().reset();
      }
      getOrganizer().clear();
   }

}
