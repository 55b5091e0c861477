/*
 * A payload message whose dispatch hands the same parameter set to the onUpdate of each addressed
 * service. Its log form is the addressee header, '#', then the parameters' toString.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.Controller;
import com.ib.nia.model.data.CalcParams;
import com.ib.nia.service.CalcParmService;
import com.ib.nia.service.Service;

import java.util.Collection;

/**
 * An option's calculation parameters (rate, time, dividends) for calc-parameter services.
 */
public class CalcParamMessage extends PayloadMessage {

	private final CalcParams params;

	public CalcParamMessage(long time, Controller sender, Collection services, CalcParams params) {
		super(time, sender, services);
		this.params = params;
	}

	@Override
	public void dispatch(Service service) {
		((CalcParmService)service).onUpdate(params);
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.CalcParam;
	}

	@Override
	public String serialize() {
		return getHeader() + "#" + params;
	}
}
