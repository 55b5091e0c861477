package com.ib.nia.control.message;

import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.nia.control.Controller;
import com.ib.nia.refstore.ChannelMapping;

/**
 * A dividend schedule a user sets for a contract on a channel.
 */
public class DividendDataMessage extends DividendMessage {

	public DividendDataMessage(long time, Controller sender, DividendSchedule schedule, ChannelMapping refStore) {
		super(time, sender, schedule, refStore);
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.DividendData;
	}
}
