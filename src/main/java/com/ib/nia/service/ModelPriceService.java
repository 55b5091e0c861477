/*
 * Plain model-pricing service of type MDLPRCING; parse builds it with or without a contract list,
 * and its map-update callback does nothing here.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;

import java.util.Collection;
import java.util.Map;

public class ModelPriceService extends AbstractModelPriceService {

	@Override
	public ServiceType getType() {
		return ServiceType.MDLPRCING;
	}

	public ModelPriceService (Collection con) {
		super (con);
	}
	public ModelPriceService (ConId con) {
		super (con);
	}
	public ModelPriceService () {
		
	}
	
	public void onMapUpdate(Map m) {
	}
	
}
