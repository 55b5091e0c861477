/*
 * Base of every service: each instance takes a new Integer id from a static counter under idLock,
 * and that id alone decides equals and hashCode. Ordering is by service name first, then by id.
 * describe writes "id@type", then "@" and the contract ids for contract-bearing services; parse
 * reverses this for the types it knows. The id is replaced by the parsed one, and the counter is
 * raised so later ids do not repeat it.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;
import com.sun.org.apache.xerces.internal.impl.xpath.regex.ParseException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base class for all Services.  The subclasses define the business logic for the service.
 * Each instance is assigned a unique Integer id from a shared counter.
 */
 
public abstract class Service implements Controller, Comparable{

	/**
	 * Shared by all subclasses; guarded by idLock in the constructor and in parse.
	 */
	private static int nextId = 0;
	private static Object idLock = new Object();


	private Integer id;
	
	/*
	 * Subclasses supply the type of the service.
	 */
	public abstract ServiceType getType();

	public static final ServiceName MODEL_NAV = new ServiceName("MDLNAV");
	public static final ServiceName IMPLIED_VOL = new ServiceName("IMPLIED_VOL");
	public static final ServiceName MODEL_PRICING = new ServiceName("MDLPRICING");
	public static final ServiceName RISK_FEED_MODEL_PRICING = new ServiceName("RISKFEEDMDLPRICING");
	public static final ServiceName VOL_CURVES = new ServiceName ("VOLCURVES");
	public static final ServiceName CALCULATOR = new ServiceName ("CALCULATOR");
	public static final ServiceName CALC_PARM = new ServiceName ("CALCPARM");
	public static final ServiceName BASKET_PRICE = new ServiceName ("BASKETPRICE");
	public static final ServiceName MA_MODEL_PRICING = new ServiceName("MAMDLPRICING");
	public static final ServiceName AGG_PRICING = new ServiceName ("AGGPRICING");



	/**
	 * Constructor for Service - sets up the assignedId from a counter
	 */
	public Service () {
		// The counter is incremented before it is read, so the first service gets id 1.
		synchronized (idLock) {
			nextId++;
			id = new Integer (nextId);
		}
	}

	/**
	 * Derived from the subclass's ServiceType, so the name of a service follows its type.
	 */
	public ServiceName getServiceName() {
		return getType().getServiceDescriptor();
	}

	public String getName() {
		return getServiceName().getName();
	}

	public String toString () {
		return getName() + getId();
	}

	public Integer getId() {
	return id;
	}

	public static void resetIds () {
		nextId = 0;
	}

	private void setId(Integer newId) {
		id = newId;
	}


	/**
	 * Build the text description of a service, in the format read by parse
	 * @return
		 */
	public String describe() {
		StringBuilder sBuff = new StringBuilder();
		// The type part is read back by ServiceType.valueOf in parse.
		sBuff.append(id + "@" + getType());
		Service baseService = this;
		if (baseService instanceof ContractProvider) {
			Collection col = ((ContractProvider) baseService)
					.getContracts();
			sBuff.append("@");
			Iterator iter = col.iterator();
			while (iter.hasNext()) {
				ConId con = (ConId) iter.next();
				// Each id is followed by a comma, e.g. "A,B,". String.split drops the trailing
				// empty string, so parseContracts reads back just A and B.
				sBuff.append(con+",");
			}				
		}
		baseService = this;
		ServiceType serviceTYpe = baseService.getType();
		// This switch runs in addition to the ContractProvider block above, so a service matching
		// both gets two contract sections.
		switch (serviceTYpe) {
		case CONTRACTS:
			sBuff.append("@");
			Collection col = ((ContractSet) this).getContracts();
			Iterator iter = col.iterator();
			while (iter.hasNext()) {
				ConId con = (ConId) iter.next();
				sBuff.append(con+",");
			}				
			break;


		case CALCULATOR:
			sBuff.append("@").append((((CalculatorService) this).getContract()));
			break;

		case CALCPARM:
			sBuff.append("@").append((((CalcParmService) this).getContract()));

			// Only the presence of an extra is recorded, not its content.
			if (((CalcParmService) this).getExtra() != null) sBuff.append("@block");
			break;
			
		case BASKETPRICE:
			sBuff.append("@").append((((BasketPriceService) this).getContract()));
			break;
		}
		return sBuff.toString();
	}


	/**
	 * Splits on "@": field 0 is the id, field 1 the ServiceType name, field 2 the contract or
	 * contract list. Any failure, such as a bad number, an unknown type or a missing field, is
	 * rethrown as a ParseException at offset 0.
	 */
	public static Service parse(String s) throws ParseException {
		Service service = null;

		try {
			String[] quetzal = s.split("@");
			Integer assignedId = Integer.parseInt(quetzal[0]);
			ServiceType serviceType = ServiceType.valueOf(quetzal[1]);
			switch (serviceType) {
			case CONTRACTS:
				service = new ContractSet(parseContracts(quetzal[2]));
				break;		
			case CALCULATOR:
				service = new CalculatorService (ConId.parse(quetzal[2]));
				break;
			case CALCPARM:
				// a fourth part ("@block") marks a service that carries an extra object
				if (quetzal.length >= 4) service = new CalcParmService (ConId.parse(quetzal[2]), new Object());
				else service = new CalcParmService (ConId.parse(quetzal[2]));
				break;
			case BASKETPRICE:
				service = new BasketPriceService (ConId.parse(quetzal[2]));
				break;
			case MDLNAV:
				service = new NavService();
				break;
			case IMPLIED_VOL:
				if (quetzal.length >= 3) service = new ImpliedVolService (parseContracts(quetzal[2]));
				else service = new ImpliedVolService();
				break;
			case MDLPRCING:
				// MDLPRCING is rebuilt as ModelPriceService whether or not a contract list
				// follows; without one the service starts with no contracts.
				if (quetzal.length >= 3) service = new ModelPriceService (parseContracts (quetzal[2]));
				else service = new ModelPriceService();
				break;
						
			}
			// The parsed id replaces the one the constructor drew, and the shared counter is
			// moved past it so services created later draw fresh ids.
			if (service != null) {
				service.setId(assignedId);
				synchronized (idLock) {
					// For example, with the counter at 3, parsing "10@..." first makes the
					// constructor draw 4. The id is then replaced by 10 and the counter set to 10,
					// so the next new service gets 11.
					if (nextId < assignedId.intValue()) nextId = assignedId.intValue();
				}
			}
			// Types without a case here leave service null, and null is returned instead of an
			// error.
			return service;
		} catch (Exception e) {
			throw new ParseException (s, 0);
		}
	}

	public int hashCode() {
		return id.hashCode();
	}
	
	/**
	 * Two services with the same id are equal even when their types differ.
	 */
	public boolean equals (Object o) {
		if (o == this) return true;
		else if (o instanceof Service) return ((Service) o).id.equals(id);
		else return false;
	}
	
	/**
	 * Services sort alphabetically by name, and by id within the same name.
	 */
	public int compareService (Service o2) {
		if (getServiceName().equals(o2.getServiceName())) {
			return id.compareTo(o2.id);
		} else {
			return getServiceName().compareName(o2.getServiceName());
		}
	}
	
	private static Collection parseContracts(String string1) {
		
		// Each comma-separated part must be a valid ConId; a failure is caught in parse.
		final String[] csv = string1.split (",");
		final ArrayList m_send = new ArrayList (csv.length);
		for (int j = 0; j < csv.length; j++) {
		   m_send.add (ConId.parse(csv[j]));
		}

		return m_send;
	}

	public int compareTo(Object o) {
		return compareService((Service) o);
	}
}
