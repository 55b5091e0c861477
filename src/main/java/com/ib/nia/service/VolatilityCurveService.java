package com.ib.nia.service;

/** A service that holds the last vol curve sent to it. */
public class VolatilityCurveService extends Service {
	private VolatilityCurve curve;

	@Override
	public ServiceType getType() {
		return ServiceType.VOLCURVES;
	}

	public void setCurve(VolatilityCurve curve) {
		this.curve = curve;
	}

	public VolatilityCurve getCurve() {
		return curve;
	}
}
