package com.ib.nia.service;

/**
 * The kinds of service, each with the name it is known by.
 */
public enum ServiceType {
	MDLNAV(Service.MODEL_NAV),
	IMPLIED_VOL(Service.IMPLIED_VOL),
	MDLPRCING(Service.MODEL_PRICING),
	VOLCURVES(Service.VOL_CURVES),
	CONTRACTS(Service.VOL_CURVES),
	CALCULATOR(Service.CALCULATOR),
	CALCPARM(Service.CALC_PARM),
	BASKETPRICE(Service.BASKET_PRICE),
	MAMDLPRCING(Service.MA_MODEL_PRICING),
	AGGPRICE(Service.AGG_PRICING);

	private final ServiceName descriptor;

	ServiceType(ServiceName descriptor) {
		this.descriptor = descriptor;
	}

	public ServiceName getServiceDescriptor() {
		return descriptor;
	}
}
