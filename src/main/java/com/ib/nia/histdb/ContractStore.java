/*
 * Keeps contract dividends in two history tables. NIA_DIVIDEND holds one schedule per contract and
 * channel, and NIA_DIVIDEND_REF holds one chosen channel per contract under the empty channel.
 * Keys and channels are the objects' toString forms, and schedules are stored as serialized text
 * and parsed back on read.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.refstore.ChannelMapping;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * The history of contracts: their dividend schedules by channel, and the channel each contract
 * reads its dividends from.
 */
class ContractStore {

	private final HistTable dividends = new HistTable("NIA_DIVIDEND");
	private final HistTable refs = new HistTable("NIA_DIVIDEND_REF");

	void putDividend(DividendSchedule dividend, ChannelMapping ref) {
		dividends.put(dividend.getContract().toString(), ref.toString(), dividend.serialize());
	}

	/** The schedules of the contract by channel. */
	Map getDividends(ConId conId) {
		Map result = new HashMap();
		for (Map.Entry<String, String> e : dividends.byChannel(conId.toString()).entrySet()) {
			try {
				result.put(ChannelMapping.parse(e.getKey()), DividendSchedule.parse(e.getValue()));
			} catch (ParseException ex) {
				JoltLog.error(this, "bad dividend record", e.getValue());
			}
		}
		return result;
	}

	void putRefStore(ConId conId, ChannelMapping ref) {
		refs.put(conId.toString(), "", ref.toString());
	}

	ChannelMapping getRefStore(ConId conId) {
		return ChannelMapping.parse(refs.get(conId.toString(), ""));
	}

	void removeRefStore(ConId conId) {
		refs.remove(conId.toString(), "");
	}
}
