package com.ib.nia.model.data;

/**
 * A value a service task keeps per contract, stamped with the time it was computed (0 while none
 * has been).
 */
public interface CachedValue {

	long getTimestamp();
}
