/*
 * Implements the engine-wide service context. It creates the model-nav, model-pricing and Price
 * PDF controllers once and starts the base clock. It wraps services in type-specific proxies and
 * announces starts and stops as ServiceStateMessages on the shared queue. After shutdown, state
 * messages are no longer sent.
 */
package com.ib.nia.service;

import com.ib.jolt.util.PriceListener;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.ServiceStateMessage;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.model.ModelRegistry;

public class ServiceContextImpl implements ServiceContext{
	private ModelNavApi modelNav;
	private ModelPricingApi modelPricing;
	private PriceListener refStore;
	private boolean shutdown = false;
	
	/**
	 * The ModelNavService made here wraps a null service; the base time starts ticking as soon as
	 * the context exists.
	 */
	public ServiceContextImpl() {
		modelNav = new ModelNavService (null);
		modelPricing = new ModelPricingController ();
		refStore = new PricePdfController ();
		NiaBaseTime.getInstance().start();
	}
	
	@Override
	public ServiceProxy createService (final Service service) {
		// The proxy is chosen by the service's name, and any name not listed falls back to a plain
		// ServiceProxy.
		ServiceName name = service.getServiceName();
		ServiceProxy qService = null;
		if (Service.MODEL_NAV.equals(name)) {
			qService = new ModelNavService ((NavService) service);
		} else if (Service.IMPLIED_VOL.equals(name)) {
			qService = new ImpliedVolProxy ((ImpliedVolService) service);
		} else if (Service.MODEL_PRICING.equals(name) ||
					Service.RISK_FEED_MODEL_PRICING.equals(name)) {
			// Both pricing names are cast to ModelPriceService, so a service with either name must
			// be of that class.
			qService = new ModelPriceProxy ((ModelPriceService) service);
		} else if (Service.VOL_CURVES.equals(name)) {
			qService = new VolCurveProxy (service);
		} else {
			qService = new ServiceProxy (service);
		}
		// This queues a state message with the flag false for the new service; onServiceStart
		// queues the one with true.
		if (!shutdown) {
			//Only send the message if not already shutting down
			QueueInstance.getInstance().enqueue(new ServiceStateMessage (System.currentTimeMillis(), service, false));
		}
		return qService;
	}
	@Override
	public SubscriptionService register(final Service service) {
		// The start message is queued before the handle is returned, so subscribe calls on the
		// handle follow it on the queue.
		onServiceStart(service);
		return new SubscriptionService(service);
	}

	@Override
	public void unregister(final Service service) {
		if (!shutdown) {
			QueueInstance.getInstance().enqueue(new ServiceStateMessage(System.currentTimeMillis(), service, false));
		}
	}

	@Override
	public void onServiceStart(final Service service) {
		if (!shutdown) {
			//Only send service start message if not already shutting down
			QueueInstance.getInstance().enqueue(new ServiceStateMessage (System.currentTimeMillis(), service, true));
		}
	}

	@Override
	public ModelNavApi getModelNav() {
		return modelNav;
	}
	@Override
	public ModelPricingApi getModelPricing() {
		return modelPricing;
	}

	@Override
	public PriceListener getRefStore() {
		return refStore;
	}

	@Override
	public PricePdfController getPriceService() {
		// The cast always succeeds, because the constructor stores a PricePdfController in
		// refStore.
		return (PricePdfController) refStore;
	}

	@Override
	public void addListener(NavService listener) {
		// A proxy is built (which queues its state message) and started right away.
		createService(listener).start();
	}

	@Override
	public void removeListener(NavService listener) {
		// The engine has no stop for a started service: its tasks end with the session.
	}

	@Override
	public void shutdown() {
		// Both queues are shut down before they are told to stop running, and only then is the
		// history database closed.
		QueueInstance.getInstance().shutdown();
		OutputQueue.getInstance().shutdown();
		QueueInstance.getInstance().stopRunning();
		OutputQueue.getInstance().stopRunning();
		HistDb.getInstance().close();
		// From here on, createService, unregister and onServiceStart queue nothing.
		shutdown = true;
		// the stopped queues and the model are dropped: the next engine makes its own
		QueueInstance.resetInstance();
		OutputQueue.resetInstance();
		ModelRegistry.resetInstance();
	}
}
