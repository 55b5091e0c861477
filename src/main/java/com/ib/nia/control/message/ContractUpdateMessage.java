/*
 * Tells services which contracts were taken on or let go. Dispatch picks the callback from the
 * service's kind and the removed flag, and the log form holds the addressees, the contracts and
 * the flag.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.Controller;
import com.ib.nia.service.AbstractModelPriceService;
import com.ib.nia.service.ImpliedVolService;
import com.ib.nia.service.Service;

import java.util.Collection;

/**
 * Contracts a task took on (removed false) or let go (true), for its services.
 */
public class ContractUpdateMessage extends PayloadMessage {

	private final Collection contracts;
	private final boolean removed;

	public ContractUpdateMessage(long time, Controller sender, Collection services, Collection contracts, boolean removed) {
		super(time, sender, services);
		this.contracts = contracts;
		this.removed = removed;
	}

	@Override
	public void dispatch(Service service) {
		// The ImpliedVolService check comes first, so a service of both kinds gets only the
		// implied-vol callbacks. A service of neither kind is passed over without any call.
		if (service instanceof ImpliedVolService) {
			if (removed)
				((ImpliedVolService)service).onMdlIVRemoved(contracts);
			else
				((ImpliedVolService)service).onMdlIVSubscribed(contracts);
		} else if (service instanceof AbstractModelPriceService) {
			if (removed)
				((AbstractModelPriceService)service).onModelPriceRemoved(contracts);
			else
				((AbstractModelPriceService)service).onModelPriceSubscribed(contracts);
		}
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.ContractUpdate;
	}

	@Override
	public String serialize() {
		return getHeader() + "#" + contracts + "#" + removed;
	}
}
