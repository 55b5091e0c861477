package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.Price;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.BasketPriceMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

/**
 * Task to distribute prices for a contract. Reports price for one contract.
 */
public class BasketPriceTask extends ServiceTask
{
	private final ConId contract;
	
	public BasketPriceTask(ConId contract)
	{
		this.contract = contract;
		this.setPacing(1000);
	}

	/**
	 * Sends the current price to the given service only. Nothing is sent when the store has no
	 * quote or the quote is NaN.
	 */
	@Override
	public void serve(Service target)
	{
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();
		
		Price price = rm.getPrice(contract);
		if (price == null) {
			return;		// no price available
		}
		
		double amount = price.getPrice();
		if (Double.isNaN(amount)) {
			return;
		}
		BasketPriceMessage msg = new BasketPriceMessage(getTimestamp(), this, target,
				new PriceSnapshot(this, amount));
		OutputQueue.getInstance().enqueue(msg);
	}
	
	/**
	 * Sends the current price to all services of this task.
	 */
	@Override
	protected boolean execute()
	{
		Price price;
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();
		price = rm.getPrice(contract);
		if (price == null) {
			// Returns true on every path, including when nothing is sent, so a missing price is
			// handled like a normal run.
			return true;		// no price available
		}
		
		// if price is NaN, nothing is sent
		double amount = price.getPrice();
		if (Double.isNaN(amount)) {
			return true;
		}
		
		BasketPriceMessage msg = new BasketPriceMessage(getTimestamp(), this, getServices(), new PriceSnapshotAlt(this,amount));
		OutputQueue.getInstance().enqueue(msg);

		return true;
	}
	
	public ConId getContract() {
		return contract;
	}

	@Override
	public String getTaskName()
	{
		return ServiceTaskName.BasketPrice.toString();
	}
	
	@Override
	public void attach( Service s) {
		super.attach( s);
		registerWithService( s);
	}
	
	@Override
	public void detach(Service s) {
		super.detach( s);
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();
		rm.unsubscribe(contract, s);
	}
	
	
	/**
	 * Register this task with this service, either through the basket of the contract or,
	 * when no basket is known yet, through the contract itself.
	 */
	private void registerWithService( Service s) {
		RefDataStore rm = ModelRegistry.getInstance().getRefStore();

		// With no known basket, the contract is requested so that its basket can become known
		// later. Meanwhile the service is subscribed to the contract itself.
		BasketContract basket = rm.getContractStore().getBasket(contract);
		if (basket == null) {
			rm.getContractStore().requestContract(contract);
			rm.subscribe(contract, s);
		} else {
			rm.subscribeBasket(basket);
		}
	}

}
