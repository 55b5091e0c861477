package com.ib.nia.service;

import java.util.Collection;
import java.util.Map;

/**
 * Receives implied volatilities, and the contracts they are computed for.
 */
public interface ImpliedVolListener {

	void onImpliedVolMap(Map mdlImpliedVolMap);

	void onMdlIVSubscribed(Collection conIds);

	void onMdlIVRemoved(Collection removedConIds);
}
