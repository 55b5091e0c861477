/*
 * Keeps interest history in two tables. NIA_INTEREST holds one serialized rate curve per currency
 * and channel, and NIA_INTEREST_REF holds one chosen channel per currency under the empty channel.
 * Reads parse the text back. Curves are removed per channel, while the channel choice is removed
 * per currency.
 */
package com.ib.nia.histdb;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.refstore.ChannelMapping;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * The history of interest: rate curves of each currency by channel, and the channel each currency
 * reads its rates from.
 */
class DividendStore {

	private final HistTable rates = new HistTable("NIA_INTEREST");
	private final HistTable refs = new HistTable("NIA_INTEREST_REF");

	void putInterest(RateCurve curve, ChannelMapping ref) {
		rates.put(curve.getCurrency().toString(), ref.toString(), curve.serialize());
	}

	/** The curves of the currency by channel. */
	Map getInterests(Currency currency) {
		Map result = new HashMap();
		for (Map.Entry<String, String> e : rates.byChannel(currency.toString()).entrySet()) {
			try {
				result.put(ChannelMapping.parse(e.getKey()), RateCurve.parse(e.getValue()));
			} catch (ParseException ex) {
				JoltLog.error(this, "bad rate record", e.getValue());
			}
		}
		return result;
	}

	void removeInterest(Currency currency, ChannelMapping ref) {
		rates.remove(currency.toString(), ref.toString());
	}

	void putInterestRef(Currency currency, ChannelMapping ref) {
		refs.put(currency.toString(), "", ref.toString());
	}

	ChannelMapping getInterestRef(Currency currency) {
		// With no row stored, refs.get returns null, and that null goes straight to
		// ChannelMapping.parse.
		return ChannelMapping.parse(refs.get(currency.toString(), ""));
	}

	void removeInterestRef(Currency currency) {
		refs.remove(currency.toString(), "");
	}
}
