package com.ib.nia.refstore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A channel of reference data (prices, dividends, interest, vol curves): the stores keep one store
 * per channel, and each contract or currency is mapped to the channel it reads from. Channels are
 * compared by identity, so parse gives back the one instance of a name.
 */
public final class ChannelMapping implements Comparable {

	private static final Map<String, ChannelMapping> BY_NAME = new LinkedHashMap<String, ChannelMapping>();

	public static final ChannelMapping DEFAULT = new ChannelMapping("DEFAULT");
	public static final ChannelMapping DEFAULT_CHANNEL = DEFAULT;
	public static final ChannelMapping ALT = new ChannelMapping("ALT");
	public static final ChannelMapping FALLBACK = new ChannelMapping("FALLBACK");
	public static final ChannelMapping CONTRACT = new ChannelMapping("CONTRACT");
	public static final ChannelMapping PRICE = new ChannelMapping("PRICE");
	/** The channel the feeds come on (the stores' default one); a scenario's stores follow it. */
	public static final ChannelMapping PRIMARY = DEFAULT;
	/** The channel a currency's curve moves to once an empty one came on the primary one (ALT). */
	public static final ChannelMapping SECONDARY = ALT;
	public static final ChannelMapping AUTO = new ChannelMapping("AUTO");
	public static final ChannelMapping UNASSIGNED = new ChannelMapping("UNASSIGNED");

	private final String name;

	private ChannelMapping(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public String getName() {
		return name;
	}

	/** The channel of this name, or null for a name no channel has. */
	public static ChannelMapping parse(String name) {
		return name == null ? null : BY_NAME.get(name.trim());
	}

	public int compareTo(Object o) {
		return name.compareTo(((ChannelMapping)o).name);
	}

	@Override
	public String toString() {
		return name;
	}
}
