/*
 * Callback interface for changes to stored reference data: contract and dividend mappings keyed by
 * ConId, and interest mappings keyed by Currency, each paired with a ChannelMapping.
 */
package com.ib.nia.env;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.refstore.ChannelMapping;

public interface ContractStoreListener {
    void clearContract(ConId conId);
    void storeInterest(Currency currency, ChannelMapping ref);
    void storeContract(ConId conId, ChannelMapping ref);
    void removeContract(ConId conId);
    void putContract(ConId conId, ChannelMapping ref);
    void updateContract(ConId conId, ChannelMapping ref);
    void dropContract(ConId conId);
    void storeDividend(ConId conId, ChannelMapping ref);
}
