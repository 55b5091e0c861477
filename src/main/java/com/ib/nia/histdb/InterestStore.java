/*
 * Keeps vol curve history in two tables. NIA_VOLCURVE holds a service's serialized text per curve
 * key and channel, and NIA_VOLCURVE_REF holds one chosen channel per key. Keys come from
 * VolCurveKeyCodec applied to the contract spec.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.ContractSpec;
import com.ib.nia.model.data.VolCurveData;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.service.NiaService;

/**
 * The history of vol curves: each curve key's curve by channel, and the channel each key reads its
 * curve from.
 */
class InterestStore {

	private final HistTable curves = new HistTable("NIA_VOLCURVE");
	private final HistTable refs = new HistTable("NIA_VOLCURVE_REF");

	/**
	 * Both tables share this key, so a spec's curve rows and its channel choice line up.
	 */
	private static String key(ContractSpec spec) {
		return VolCurveKeyCodec.getInstance().serialize(spec);
	}

	void putService(NiaService service, ChannelMapping ref) {
		curves.put(key(service.getContract()), ref.toString(), service.serialize());
	}

	NiaService getService(ContractSpec spec, ChannelMapping ref) {
		String s = curves.get(key(spec), ref.toString());
		// A missing row gives null rather than a parse of nothing; a stored row is parsed as
		// VolCurveData.
		return s == null ? null : VolCurveData.parse(s);
	}

	void removeService(ContractSpec spec, ChannelMapping ref) {
		curves.remove(key(spec), ref.toString());
	}

	void putRef(ContractSpec spec, ChannelMapping ref) {
		refs.put(key(spec), "", ref.toString());
	}

	ChannelMapping getRef(ContractSpec spec) {
		return ChannelMapping.parse(refs.get(key(spec), ""));
	}
}
