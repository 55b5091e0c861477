/*
 * Pairs one contract's dividend schedule with the channel it belongs to. Subclasses such as
 * DividendDataMessage reuse both fields and change only the name.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.nia.control.Controller;
import com.ib.nia.refstore.ChannelMapping;

/**
 * A contract's dividend schedule on a channel, for the reference store.
 */
public class DividendMessage extends Message {

	private final DividendSchedule schedule;
	private final ChannelMapping refStore;

	public DividendMessage(long time, Controller sender, DividendSchedule schedule, ChannelMapping refStore) {
		super(time, sender);
		this.schedule = schedule;
		this.refStore = refStore;
	}

	public DividendSchedule getSchedule() {
		return schedule;
	}

	public ChannelMapping getRefStore() {
		return refStore;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.Dividend;
	}

	@Override
	public String serialize() {
		// The log form is the schedule's own serialization, then '#', then the channel's toString.
		return schedule.serialize() + "#" + refStore;
	}
}
