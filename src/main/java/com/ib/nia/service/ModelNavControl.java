package com.ib.nia.service;

import com.ib.jolt.ref.ContractSpec;
import com.ib.nia.model.data.ModelData;
import com.ib.nia.refstore.ChannelMapping;

/**
 * The model navigator's controls of the engine: pacing, and the vol curves of expiries.
 */
public interface ModelNavControl extends ServicePacingControlIf {

	void subscribeModelData(ModelData data);

	void subscribeVolatility(ContractSpec cs);

	void subscribeVolCurve(ContractSpec cs, ChannelMapping store);
}
