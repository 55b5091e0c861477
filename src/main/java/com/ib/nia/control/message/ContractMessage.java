package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.Contract;
import com.ib.nia.control.Controller;

/**
 * A contract definition from the host, for the reference store and the model tree.
 */
public class ContractMessage extends Message {

	private final Contract contract;

	public ContractMessage(long time, Controller sender, Contract contract) {
		super(time, sender);
		this.contract = contract;
	}

	public Contract getContract() {
		return contract;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.Contract;
	}

	@Override
	public String serialize() {
		return contract.getConId() + "#" + contract.getSymbol();
	}
}
