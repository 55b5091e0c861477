/*
 * Keeps each contract's price record in a history table under the contract id's string and an
 * empty second key, reading the stored text back as ContractData.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.data.RefRecord;

/**
 * The history of contracts' price records.
 */
class RefStore {

	private final HistTable records = new HistTable("NIA_RECORD");

	void putRecord(ConId conId, RefRecord record) {
		records.put(conId.toString(), "", record.serialize());
	}

	ContractData getPriceRecord(ConId conId) {
		// ContractData.parse returns null for a null string or the text "null".
		return ContractData.parse(records.get(conId.toString(), ""));
	}

	void removePriceRecord(ConId conId) {
		records.remove(conId.toString(), "");
	}

	void clear() {
		records.clear();
	}
}
