package com.ib.nia.service;

import com.ib.jolt.ref.ContractSpec;

/**
 * A record the engine's services keep in the history database under its curve key and time.
 */
public interface NiaService {

	ContractSpec getContract();

	long getTimestamp();

	String serialize();
}
