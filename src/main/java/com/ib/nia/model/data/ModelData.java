package com.ib.nia.model.data;

import com.ib.jolt.ref.ContractSpec;

/**
 * Vol curve points a user sets for an expiry.
 */
public class ModelData extends VolCurveData {

	public ModelData(ContractSpec key) {
		super(new OptionModelParams(key));
	}

	public ContractSpec getContractSpec() {
		return getParams();
	}
}
