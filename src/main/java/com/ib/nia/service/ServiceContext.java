package com.ib.nia.service;

import com.ib.jolt.util.PriceListener;

/**
 * Factory for service proxies, plus access to the shared model and price controllers.
 */
public interface ServiceContext {
	public ServiceProxy createService (Service service);
	public void onServiceStart (Service service);
	/** Starts the service; its handle subscribes and unsubscribes its contracts. */
	SubscriptionService register(Service service);
	/** Stops the service. */
	void unregister(Service service);
	ModelNavApi getModelNav();
	PriceListener getRefStore();
	ModelPricingApi getModelPricing();
	void shutdown();
	/** The controller quotes and price distributions of the Price PDF tool go to. */
	PricePdfController getPriceService();
	/** The service gets the engine's messages until it is removed. */
	void addListener(NavService listener);
	void removeListener(NavService listener);
}
