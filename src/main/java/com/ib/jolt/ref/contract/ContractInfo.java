package com.ib.jolt.ref.contract;

/**
 * What is known of a contract without its details: its asset type.
 */
public interface ContractInfo {
    Contract.AssetType getAssetType();
}
