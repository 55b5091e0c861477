package com.ib.nia.model.data;

/**
 * Model data the reference store keeps for a contract.
 */
public class ContractModelData {
}
