package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.contract.ConId;

/** Gets the contract a picker chose: ConId.NONE with no description when none was. */
public interface ContractReceiverIf {
    void onContractReceived(ConId conId, String description);
}
