/*
 * Sends the store's aggregate price for one fixed contract, together with the subscriptions that
 * ask for it, as a PriceNotifyMessage on the OutputQueue. addMatching and removeMatching keep
 * matchedItems in line with the AggregatePriceService subscriptions whose contract equals this
 * one, and onUpdate repeats executeInitial.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.price.PriceHolder;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.PriceNotifyMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.AggregatePriceService;
import com.ib.nia.service.Service;

import java.util.ArrayList;

/** Sends the aggregate price of one contract together with its matching price subscriptions. */
public class PriceAggTask extends ServiceTask {
	
	private final ConId contract;
	
	/**
	 * Holds PriceHolder entries only, which the array cast below relies on; they stay in the order
	 * the matches were added.
	 */
	private ArrayList matchedItems = new ArrayList();
	
	/** Constructor.
	 */
	public PriceAggTask(ConId contract) {
		this.contract = contract;
	}

	@Override
	protected boolean executeInitial() {
		
		boolean z = testMode;
		
		RefDataStore refStore = ModelRegistry.getInstance().getRefStore();
		
		Price aggPrice = refStore.getPrice(this.contract);
		
		if ( !z ) {
			// With no aggregate price yet nothing is sent, but the run still reports true.
			if ( aggPrice == null )  {
				return true;

			}
		}
		
		double dbl = aggPrice.getValue();
		
		long time = getTime();
		// toArray copies the list into a new array, so later add or remove calls do not alter a
		// message already queued.
		PriceNotifyMessage msg = new PriceNotifyMessage(time, this, dbl, (PriceHolder[])this.matchedItems.toArray(new PriceHolder[this.matchedItems.size()]));
		
		OutputQueue.getInstance().enqueue(msg);
		
		return true;
	}

	@Override
	public String getTaskName() {
		return "PriceAggTask";
	}

	@Override
	public void onUpdate(Service svc) {
		
		executeInitial();
	}

	@Override
	public void addMatching(Service svc) {
		
		boolean z = testMode;
		
		super.addMatching(svc);
		
		AggregatePriceService aggService = (AggregatePriceService)svc;
		
		PriceHolder[] prices = aggService.getSubscriptions();
		
		int x = 0;
		
		int len = prices.length;
		
		PriceHolder current = null;

		// Scans every subscription of the service and keeps those whose contract equals this
		// task's contract.
		while (x < len) {
			
			current = prices[x];
			
			
			if ( !z ) {
				if ( this.contract.equals(current.contract()) ) {
					
					this.matchedItems.add(current);
				}
				x++;
			}
			if ( z ) {
				break;
			}
		}
	}

	@Override
	public void removeMatching(Service svc) {

		boolean z = testMode;
		super.removeMatching(svc);
		
		AggregatePriceService aggService = (AggregatePriceService)svc;
		
		PriceHolder[] prices = aggService.getSubscriptions();
		
		int x = 0;
		
		int len = prices.length;
		
		PriceHolder current = null;

		while (x < len) {
			
			current = prices[x];
			
			
			if ( !z ) {
				if ( this.contract.equals(current.contract()) ) {
					
					// ArrayList.remove(Object) drops the first equal entry for each match found.
					this.matchedItems.remove(current);
				}
				x++;
			}
			if ( z ) {
				break;
			}
		}
	}
}
