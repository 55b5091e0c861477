package com.ib.nia.model.data;

import com.ib.jolt.ref.contract.ConId;

/**
 * One contract's value in a result for services.
 */
public interface ModelDataEntry {

	ConId getConId();

	double getValue();
}
