package com.ib.nia.service;

/** A vol curve as the history database keeps it (VolatilityDataCodec). */
public interface ContractAction extends VolatilityCurveKey {
}
