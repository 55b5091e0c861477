package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;
import com.ib.nia.service.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A result for services: the output queue hands it to each service it is addressed to, and the
 * message calls the service's own callback.
 */
public abstract class PayloadMessage extends Message {

	private final Collection targets;

	public PayloadMessage(long time, Controller sender, Collection targets) {
		super(time, sender);
		this.targets = targets == null ? Collections.EMPTY_LIST : targets;
	}

	public PayloadMessage(long time, Controller sender, Service target) {
		this(time, sender, target == null ? null : Collections.singletonList(target));
	}

	/** The services the result is for. */
	public Collection getTargets() {
		return targets;
	}

	public abstract void dispatch(Service service);

	/** The addressees, comma separated. */
	public String getHeader() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = targets.iterator(); it.hasNext();)
			sb.append(it.next()).append(',');
		return sb.toString();
	}

	/** The services the result is for, as parseServices reads them: their descriptions, ';' separated. */
	public String serializeServices() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = targets.iterator(); it.hasNext();)
			sb.append(((Service) it.next()).describe()).append(';');
		return sb.toString();
	}

	public static Collection<Service> parseServices(String s) {
		Collection<Service> services = new ArrayList<Service>();
		for (String service : s.split(";"))
			if (!service.isEmpty())
				services.add(Service.parse(service));
		return services;
	}

	/** The contract ids of a comma-separated list. */
	public static Collection<ConId> parseContracts(String s) {
		Collection<ConId> ids = new ArrayList<ConId>();
		for (String id : s.split(","))
			if (!id.isEmpty())
				ids.add(ConId.parse(id));
		return ids;
	}
}
