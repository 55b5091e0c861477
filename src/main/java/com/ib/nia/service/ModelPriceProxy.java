package com.ib.nia.service;

/**
 * The handle on a model price service.
 */
public class ModelPriceProxy extends ServiceProxy {

	public ModelPriceProxy(ModelPriceService service) {
		super(service);
	}
}
