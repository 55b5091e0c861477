/*
 * Model-pricing variant that reports MAMDLPRCING as its type; it keeps its contracts through the
 * base class, and its data callback does nothing here.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.ModelDataEntry;

import java.util.Collection;

public class MaModelPriceService extends AbstractModelPriceService {

	public MaModelPriceService (ConId con) {
		super (con);
	}
	public MaModelPriceService (Collection cons) {
		super (cons);
	}

	@Override
	public ServiceType getType() {
		return ServiceType.MAMDLPRCING;
	}


	public void onData (final ModelDataEntry [] tdd) {
	}


}
