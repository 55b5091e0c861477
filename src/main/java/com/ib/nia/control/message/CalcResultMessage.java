package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.PropertiesXml;
import com.ib.nia.control.Controller;
import com.ib.nia.model.AbstractOptionModel;
import com.ib.nia.service.CalculatorService;
import com.ib.nia.service.Service;
import java.text.ParseException;
import java.util.Collection;

/**
 * Returns a calculated model result to the application tier. 
 */
public class CalcResultMessage extends PayloadMessage
{
	private final AbstractOptionModel result;
	
	/**
	 * ctor
	 * @param mTime
	 * @param mSender
	 * @param contracts
	 * @param aom
	 */
	public CalcResultMessage(
		long mTime, 
		Controller mSender,
		Collection<ConId> contracts,
		AbstractOptionModel aom)
	{
		super(mTime, mSender, contracts);
		result = aom;
	}
	
	/**
	 * ctor
	 * @param mTime
	 * @param mSender
	 * @param service
	 * @param aom
	 */
	public CalcResultMessage(
		long mTime,
		Controller mSender, 
		Service service,
		AbstractOptionModel aom)
	{
		super(mTime, mSender, service);
		result = aom;
	}

	@Override
	public void dispatch(Service service) 
	{
		CalculatorService calc;
		
		// The cast has no check, so the dispatching service must be a CalculatorService.
		calc = (CalculatorService) service;
		calc.onCalcUpdate(result);
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.message.Message#getName()
	 */
	@Override
	public MsgName getName() 
	{
		return MsgName.CalResult;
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
		// Serial form is header#model. The model's serial form must hold no '#', because parse
		// splits on every '#' and reads only split[1].
		buf.append(result.serialize());
		
		return buf.toString();
	}

	/**
	 * Instantiates a new CalcResultMessage from the given properties.
	 * @param xml
	 * @param mTime
	 * @param mSender
	 * @return
	 * @throws ParseException
	 */
	public static CalcResultMessage parse(
		String xml, 
		long mTime,
		Controller mSender)
		throws ParseException 
	{
		String[] split;
		Collection<ConId> list;
		AbstractOptionModel aom;
		
		split = xml.split("#");
		// split[0] is read as the contracts and split[1] as the model properties. Text after any
		// further '#' is dropped.
		list = PayloadMessage.parseContracts(split[0]);
		aom = AbstractOptionModel.fromProperties(
			PropertiesXml.fromXmlString(split[1]));
		return new CalcResultMessage(mTime, mSender, list, aom);
	}
}
