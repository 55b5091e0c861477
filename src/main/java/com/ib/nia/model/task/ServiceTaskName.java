package com.ib.nia.model.task;

/**
 * The names of the service tasks.
 */
public enum ServiceTaskName {
	ImpliedVol, MdlPricing, MAMdlPricing, MdlNav, Calculator, CalcParam, BasketPrice, VolCurveChecking
}
