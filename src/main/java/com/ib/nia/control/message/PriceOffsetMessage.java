/*
 * Carries a contract id and its price offset data, serialized as conid#offset#, with a missing
 * offset written as the literal "null".
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.control.Controller;
import com.ib.nia.model.data.ContractData;

public class PriceOffsetMessage extends Message {

	private final ConId contract;
	private final ContractData offset;

	public PriceOffsetMessage(long id, Controller view, ConId conid,
			ContractData offset) {
		super(id, view);
		this.contract = conid;
		this.offset = offset;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.PriceOffset;
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		sb.append( contract.toString()).append("#");
		if (offset != null)
			sb.append( offset.toString()).append("#");
		else
			sb.append( "null" ).append( "#" );

		return sb.toString();
	}

	public ConId getContract() {
		return contract;
	}

	public ContractData getOffset() {
		return offset;
	}

	public static PriceOffsetMessage parse(String stringForm, long id, Controller c ){
		String[] arr = stringForm.split("#");
		ConId conid = ConId.parse(arr[0]);
		// The offset text is handed to ContractData.parse unchanged, including "null" for a
		// missing offset; the trailing '#' adds no array element.
		ContractData offset = ContractData.parse(arr[1]);
		return new PriceOffsetMessage(id, c, conid, offset);
	}
}
