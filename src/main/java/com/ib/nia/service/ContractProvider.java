package com.ib.nia.service;

import java.util.Collection;

/**
 * A service that names the contracts it is for.
 */
public interface ContractProvider {

	Collection getContracts();
}
