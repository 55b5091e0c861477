/*
 * Carries a map of contract ids to DataValue results, which is passed unchanged to an
 * ImpliedVolService on dispatch. serialize writes the payload header, then '#', then 'value@key,'
 * for each entry in key order, and parse turns that text back into a TreeMap.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.service.ImpliedVolService;
import com.ib.nia.service.Service;
import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Returns implied volatility values keyed by contract.
 */
public class IvResultMessage extends PayloadMessage
{
	/**
	 * Raw map; serialize casts every value to DataValue, so other value types throw there.
	 */
	private final Map values;
	
	/**
	 * ctor
	 * @param mTime
	 * @param mSender
	 * @param contracts
	 * @param ivMap
	 */
	public IvResultMessage(
		long mTime, 
		Controller mSender,
		Collection<ConId> contracts,
		Map ivMap)
	{
		super(mTime, mSender, contracts);
		// The caller's map is kept as given, with no copy made here.
		values = ivMap;
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.message.Message#dispatch(
	 * 	com.ib.nia.service.Service)
	 */
	@Override
	public void dispatch(Service service) 
	{
		ImpliedVolService viServ;
		
		viServ = (ImpliedVolService) service;
		viServ.onImpliedVolMap(values);
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.message.Message#getName()
	 */
	@Override
	public MsgName getName() 
	{
		return MsgName.IVResult;
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.message.Message#serialize()
	 */
	@Override
	public String serialize() 
	{
		final boolean flag = Message.flag;
		StringBuilder buf;

		buf = new StringBuilder();
		buf.append(getHeader()).append("#");
		
		// Copying into a TreeMap sorts entries by their keys' natural order, so the output is
		// stable across runs and the keys must be mutually comparable.
		for (Iterator it = new TreeMap(values).entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry;
			
			entry = (Map.Entry) it.next();
			buf.append(((DataValue) entry.getValue()).serialize()).append(
				"@").append(entry.getKey()).append(",");
			
			if (flag) break;
		}
		
		return buf.toString();
	}

	/**
	 * Instantiates a new IvResultMessage from the given properties.
	 * @param xml
	 * @param mTime
	 * @param mSender
	 * @return
	 * @throws ParseException
	 */
	public static IvResultMessage parse(
		String xml, 
		long mTime,
		Controller mSender)
		throws ParseException 
	{
		final boolean flag = Message.flag;
		String[] split;
		Collection<ConId> set;
		TreeMap map;
		
		split = xml.split("#");
		set = PayloadMessage.parseContracts(split[0]);
		// Guards the empty map: serialize then yields 'H#', and split drops the trailing empty
		// string, leaving one element. Likewise, the trailing comma after the last entry adds no
		// empty item.
		split = split.length > 1 ? split[1].split(",") : new String[0];
		map = new TreeMap();
		
		for (int i = 0; i < split.length; ++i)
		{
			String[] substr;
			DataValue value;
			
			// Serialized values and key text must not contain '@', ',' or '#', or the splits here
			// misalign.
			substr = split[i].split("@");
			value = DataValue.parse(substr[0]);
			map.put(ConId.parse(substr[1]), value);
			if (flag) break;
		}
		
		return new IvResultMessage(mTime, mSender, set, map);
	}
}
