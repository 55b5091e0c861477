/*
 * Keeps vol service records in a history table, keyed by the codec's string for their contract
 * spec and by the record's timestamp. insert writes a service's serialized text, and the readers
 * look rows up by the same spec key and time.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.ContractSpec;
import com.ib.nia.model.data.VolCurveData;
import com.ib.nia.service.NiaService;

import java.util.Map;

/**
 * The time series of vol curves: each curve key's curves by the time they were made.
 */
class ServiceStore {

	private final HistTable series = new HistTable("NIA_SERVICE");

	private static String key(ContractSpec spec) {
		return VolCurveKeyCodec.getInstance().serialize(spec);
	}

	void insert(NiaService service) {
		series.put(key(service.getContract()), "", service.getTimestamp(), service.serialize());
	}

	long[] getTimestamps(ContractSpec spec) {
		Map<String, String> rows = series.byTime(key(spec));
		long[] times = new long[rows.size()];
		int i = 0;
		// Each row key from byTime is read as a decimal long, in the map's own key order; a key
		// that is not a number throws NumberFormatException.
		for (String ts : rows.keySet())
			times[i++] = Long.parseLong(ts);
		return times;
	}

	NiaService getRecord(ContractSpec spec, long ts) {
		String s = series.get(key(spec), "", ts);
		// A missing row gives null instead of a parse.
		return s == null ? null : VolCurveData.parse(s);
	}

	boolean hasRecord(ContractSpec spec, long ts) {
		return series.get(key(spec), "", ts) != null;
	}
}
