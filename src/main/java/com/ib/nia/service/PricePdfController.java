/*
 * Bridges the Price PDF tool to the service engine. Incoming price distributions become
 * PriceDistributionMessages on the shared queue. Each new quote gets its own
 * AggregatePriceService, which is created and started through the shared ServiceContext. Removing
 * a quote sends a stop message. The subscriptions map, keyed by contract id, lets at most one
 * aggregate service exist per contract.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.PriceHolder;
import com.ib.jolt.ref.price.PricedInstrument;
import com.ib.jolt.util.JoltLog;
import com.ib.jolt.util.MessageListener;
import com.ib.jolt.util.PriceListener;
import com.ib.nia.control.Controller;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.PriceDistributionMessage;
import com.ib.nia.control.message.ServiceStateMessage;

import java.util.HashMap;

public class PricePdfController implements PriceListener, Controller{

	private static final String PRICE_PDF_CTRL = "PricePdfCtrl";
	/**
	 * Maps a ConId to the AggregatePriceService started for it; an entry is added by onQuote and
	 * dropped by onQuoteRemoved.
	 */
	private final HashMap subscriptions;
	
	public PricePdfController () {
		subscriptions = new HashMap();
		
	}
	
	@Override
	public void onEvent(PricedInstrument instrument) {
		// Null instruments are ignored; anything else is echoed to stderr and queued.
		if (instrument != null) {
			System.err.println("pdf "  + instrument.contract()+"/"+instrument.symbol()+": "+(instrument.priceModel() == null ? "NULL" : instrument.priceModel().mean()));
			
			PriceDistributionMessage msg = new PriceDistributionMessage (System.currentTimeMillis(),
					this,
					instrument
					);
			QueueInstance.getInstance().enqueue(msg);

		}
	}

	@Override
	public void onMessage(MessageListener listener) {
		//Nothing to do
	}

	@Override
	public void onMessageRemoved(MessageListener listener) {
		//Nothing to do
	}

	@Override
	public void onQuote(PriceHolder holder) {
		ConId key = holder.contract();
		AggregatePriceService pdfService = (AggregatePriceService) subscriptions.get(key);
		// A second quote for a contract that is already subscribed is logged and ignored, so the
		// first holder keeps the service.
		if (pdfService != null) {
			JoltLog.error(this, "pdfController already subscribed price");
			return;
		} else {
			pdfService = new AggregatePriceService (new PriceHolder[] {holder});
		}
		// The entry is recorded before the service is created and started, so a repeat call for
		// the same contract is rejected from this point on.
		subscriptions.put(key, pdfService);
		// getService builds the shared context if none exists yet; createService queues a state
		// message with the flag false, and onServiceStart then queues one with true.
		ServiceContext sContext = ServiceContextHolder.getService();
		sContext.createService(pdfService);
		sContext.onServiceStart(pdfService);
		
	}

	@Override
	public void onQuoteRemoved(PriceHolder holder) {
		ConId key = holder.contract(); 
		// Removing a contract that was never subscribed returns null and sends nothing.
		AggregatePriceService pdfService = (AggregatePriceService) subscriptions.remove(key);
		if (pdfService != null) {
			QueueInstance.getInstance().enqueue(new ServiceStateMessage(System.currentTimeMillis(), pdfService, false));
		} 		
	}

	/** A price distribution of the tool. */
	public void add(PricedInstrument instrument) {
		onEvent(instrument);
	}

	/** A quote the tool wants the aggregated price of. */
	public void add(PriceHolder holder) {
		onQuote(holder);
	}

	public void remove(PriceHolder holder) {
		onQuoteRemoved(holder);
	}

	@Override
	public String getName() {
		return PRICE_PDF_CTRL;
	}

}
