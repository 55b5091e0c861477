package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.ValueSource;
import com.ib.nia.control.Controller;
import com.ib.nia.service.BasketPriceService;
import com.ib.nia.service.Service;
import java.util.Collection;

/**
 * Contains a basis price value for one or more basket contracts.
 */
public class BasketPriceMessage extends PayloadMessage
{
	private final ValueSource price;
	
	/**
	 * ctor
	 * @param mTime
	 * @param mSender
	 * @param contracts
	 * @param cost
	 */
	public BasketPriceMessage(
		long mTime, 
		Controller mSender,
		Collection<ConId> contracts,
		ValueSource cost)
	{
		super(mTime, mSender, contracts);
		price = cost;
	}
	
	/**
	 * ctor
	 * @param mTime
	 * @param mSender
	 * @param service
	 * @param cost
	 */
	public BasketPriceMessage(
		long mTime,
		Controller mSender, 
		Service service,
		ValueSource cost)
	{
		super(mTime, mSender, service);
		price = cost;
	}

	@Override
	public void dispatch(Service service) 
	{
		BasketPriceService bServ;
		
		// The cast has no check, so the dispatching service must be a BasketPriceService.
		bServ = (BasketPriceService) service;
		bServ.onBasketPriceChanged(price);
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.message.Message#getName()
	 */
	@Override
	public MsgName getName() 
	{
		return MsgName.BsktPrc;
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.message.Message#serialize()
	 */
	@Override
	public String serialize()
	{
		StringBuilder buf;

		buf = new StringBuilder();
		buf.append(getHeader()).append("#");
		// Serial form is header#price. amount() is read when serialize runs, so a changing source
		// is captured at that moment, not at construction.
		buf.append(Double.toString(price.amount()));
		
		return buf.toString();
	}

	/**
	 * Instantiates a new BasketPriceMessage from the given properties.
	 * @param xml
	 * @param mTime
	 * @param mSender
	 * @return
	 */
	public static BasketPriceMessage parse(String xml, long mTime, 
		Controller mSender)
	{
		String[] split;
		Collection<ConId> set;
		double price;
		FixedPriceValue impl;
		
		split = xml.split("#");
		// split[0] is parsed as the contract list and split[1] as the price. Anything after a
		// further '#' is ignored.
		set = PayloadMessage.parseContracts(split[0]);
		price = Double.parseDouble(split[1]);
		// The parsed price becomes a fixed value, so a parsed message does not follow later price
		// changes.
		impl = new FixedPriceValue(price);
		return new BasketPriceMessage(mTime, mSender, set, impl);
	}
}
