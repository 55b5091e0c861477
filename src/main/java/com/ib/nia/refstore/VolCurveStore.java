/*
 * Keeps one channel's vol curves in a map keyed by each curve's own params, so adding a curve with
 * equal params replaces the earlier one, and get returns null for a key never added or already
 * removed.
 */
package com.ib.nia.refstore;

import com.ib.nia.model.data.OptionModelParams;
import com.ib.nia.model.data.VolCurveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The vol curves of one channel, by curve key.
 */
public class VolCurveStore {

	private final ChannelMapping channel;
	private final Map<OptionModelParams, VolCurveData> curves = new HashMap<OptionModelParams, VolCurveData>();

	public VolCurveStore(ChannelMapping channel) {
		this.channel = channel;
	}

	public ChannelMapping getChannel() {
		return channel;
	}

	public void add(VolCurveData curve) {
		curves.put(curve.getParams(), curve);
	}

	public VolCurveData get(OptionModelParams params) {
		return curves.get(params);
	}

	public void remove(OptionModelParams params) {
		curves.remove(params);
	}
}
