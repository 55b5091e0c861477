/*
 * Delivers a batch of option model values to MaModelPriceService addressees. Every addressee gets
 * the same array, which is copied once from the given collection when the message is built.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.Controller;
import com.ib.nia.model.data.ModelDataEntry;
import com.ib.nia.service.MaModelPriceService;
import com.ib.nia.service.Service;

import java.util.Collection;

/**
 * Options' model values under a price scenario, for the services that asked for them.
 */
public class OptionValueMessage extends PayloadMessage {

	private final ModelDataEntry[] values;

	public OptionValueMessage(long time, Controller sender, Collection services, Collection values) {
		super(time, sender, services);
		// Every element must be a ModelDataEntry, or toArray throws ArrayStoreException.
		this.values = (ModelDataEntry[])values.toArray(new ModelDataEntry[values.size()]);
	}

	@Override
	public void dispatch(Service service) {
		((MaModelPriceService)service).onData(values);
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.OptionValue;
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder(getHeader()).append('#');
		for (ModelDataEntry v : values)
			sb.append(v.getValue()).append('@').append(v.getConId()).append(',');
		return sb.toString();
	}
}
