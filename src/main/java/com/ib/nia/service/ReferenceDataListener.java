package com.ib.nia.service;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.price.Tick;
import com.ib.nia.refstore.ChannelMapping;

/**
 * Subscription requests for reference data. Each pairs the item with the ChannelMapping that
 * carries it.
 */
public interface ReferenceDataListener {

	/**
	 * Subscribe to an interest rate
	 * @param currency
	 * @param store Reference data channel coupler
	 */
	public void subscribeInterest(Currency currency, ChannelMapping store);
	
	/**
	 * Initiates a subscription for dividends
	 * @param shared
	 * @param store Reference data channel coupler
	 */
	public void subscribeDividend(ConId shared, ChannelMapping store);
	
	
	/**
	 * Initiates a subscription for a price.
	 * @param shared 
	 * @param store Reference data channel coupler
	 */
	public void subscribePrice(ConId shared, ChannelMapping store);
	
	/**
	 * Initiates a subscription for an interest rate curve
	 * @param chargeShare
	 * @param store Reference data channel coupler
	 */
	public void subscribeRateCurve(RateCurve chargeShare, ChannelMapping store);
	
	/**
	 * Initiates a subscription for a dividend schedule
	 * @param scheduledDiv
	 * @param store Reference data channel coupler
	 */
	public void subscribeDividendRef (DividendSchedule scheduledDiv, ChannelMapping store);
	
	/**
	 * Initiate a subscription to a price reference datafeed
	 * @param tickData
	 * @param store Reference data channel coupler
	 */
	public void subscribePriceRef (Tick tickData, ChannelMapping store);
	
	/**
	 * Model manager to leave or subscribe on all agent models
	 * @param leaveSubscribed
	 * @param cs
	 */
	public void subscribeModel (boolean leaveSubscribed, ContractSpec cs);
	
	/**
	 * Implied price per contract. Being a boxed Double, the price may be null, and ModelNavService
	 * passes it on unchecked.
	 */
	void subscribeImpliedPrice(ConId key, Double price);
	
		
		
}
