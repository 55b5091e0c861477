package com.ib.nia.osa;

import com.ib.jolt.ref.contract.OptionContract;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.VolatilityInput;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightNode;

import jalvatra.api.ScenarioScalar;

/**
 * The right node of a custom scenario's model: its volatility is the scenario's for its expiry,
 * explicit or an adjustment of the parent model's node's volatility (the parent's as it is
 * without a scenario value).
 */
public class OsaRightOrganizer extends OptionRightNode {

   public OsaRightOrganizer(ModelOrganizer organizer, OptionContract.Right right, ScenarioScalar scenario, OptionRightNode parent) {
      super(organizer, right);
      VolatilityInput parentVol = parent.getVolatilityInput();
      double volatility = scenario != null && scenario.isExplicit() ? scenario.getValue()
            : parentVol == null ? Double.NaN
            : scenario == null || scenario.isNoAdjustment() ? parentVol.getVolatility() : scenario.getAdjustedValue(parentVol.getVolatility());
      if (!Double.isNaN(volatility)) {
         setVolatilityInput(new VolatilityInput(volatility, VolSource.OSA, QueueInstance.getInstance().getCurrentTime()));
      }
   }
}
