/*
 * Price adjuster that applies the custom scenario's scalar for a contract, if it has one, before
 * passing the price to the base adjuster.
 */
package app.jalvatra;

import com.ib.jolt.ref.contract.ConId;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

public class ScenarioPriceAdjuster extends BasePriceAdjuster 
{
	private final CustomScenarioITF scenario;
	
	public ScenarioPriceAdjuster(RiskPriceOwner owner,CustomScenarioITF scenario) 
	{
		super(owner);
		this.scenario=scenario;
	}

	@Override
	public void onPriceChanged(ConId conid,Double price)
	{
		// NaN and Double.MAX_VALUE prices are dropped rather than forwarded, and a null price
		// fails when it is unboxed.
		if(!Double.isNaN(price) && !(Double.MAX_VALUE==price)) {
			ScenarioScalar scalar=scenario.getUnderlyingPriceForConid(conid);
			if(scalar!=null)
				price=scalar.getAdjustedValue(price);
			super.onPriceChanged(conid,price);
		}	
	}
}
