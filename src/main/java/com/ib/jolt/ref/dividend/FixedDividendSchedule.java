/*
 * A schedule variant that values only one dividend, the last in-window entry in iteration order,
 * and reports isDiscrete true so serialize writes "true" and parse recreates this class.
 */
package com.ib.jolt.ref.dividend;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.interest.BondYield;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.ref.time.KeyValue;

import java.util.ArrayList;

public class FixedDividendSchedule extends DividendSchedule {

	public FixedDividendSchedule(ConId contract) {
		super(contract);
	}

	/** Discounts only the last dividend expiring between the two dates. */
	@Override
	public double presentValueAtRate(ExpiryDate valuationDate, ExpiryDate spotDate, double rate) {
		double rs = 0;
		DividendAmount amount = null;
		ExpiryDate payDate = null;
				
		// Each in-range entry overwrites the last, so the last one in range is the one discounted.
		for( KeyValue kv : (ArrayList<KeyValue>) getEntries()) {
			ExpiryDate x = (ExpiryDate)kv.getKey();
			if( DividendPayment.isDateBetween( x, valuationDate.getCalendar(), spotDate.getCalendar())) {
				payDate = x;
				amount = (DividendAmount)kv.getValue();
			}
		}

		// No in-window entry leaves payDate null, so the value is 0 and amount is never
		// dereferenced.
		if( payDate == null) return 0;

		double t = ExpiryDate.yearFraction( valuationDate, payDate);
		rs = Math.exp( - rate * t) * amount.getAmount();
		
		return rs;
	}

	@Override
	public boolean isDiscrete() {
		return true;
	}

	@Override
	public double presentValueOnCurve(ExpiryDate valuationDate, ExpiryDate spotDate, BondYield curve) {
		// Takes a single yield for the whole valuation-to-spot period rather than one per
		// dividend, then defers to presentValueAtRate.
		double rate = curve.computeYield( ExpiryDate.yearFraction(valuationDate, spotDate));
		return presentValueAtRate(valuationDate, spotDate, rate);
	}
}
