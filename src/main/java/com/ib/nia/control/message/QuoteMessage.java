/*
 * Pairs a tick with the channel mapping it came from, serialized as tick#channel with no trailing
 * separator and parsed back by splitting on '#'.
 */
package com.ib.nia.control.message;

import java.text.ParseException;

import com.ib.jolt.ref.price.Tick;
import com.ib.nia.control.Controller;
import com.ib.nia.refstore.ChannelMapping;

public class QuoteMessage extends Message {
		
	private final Tick quote;
	private final ChannelMapping refStore;
	
	public QuoteMessage(long id, Controller view, Tick q, ChannelMapping map) {
		super(id ,view);
		quote = q;
		refStore = map;
	}

	public Tick getQuote() {
		return quote;
	}
	
	@Override
	public String toString() {
		// Appends the tick after the base message text, separated by '|', so log lines show the
		// quote.
		return super.toString() + "|" + quote.toString();
	}
	
	public ChannelMapping getRefStore() {
		return refStore;
	}
	
	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		sb.append(quote.serialize()).append( "#" );
		sb.append( refStore.toString() );
		return sb.toString();
	}
	
	
	/**
	 * Declared to return Message even though it always builds a QuoteMessage; a malformed tick
	 * surfaces as the ParseException thrown by Tick.parse.
	 */
	public static Message parse( String msg, long id, Controller c ) throws ParseException {
		
		String[] arr = msg.split("#");

		Tick t = Tick.parse(arr[0]);
		ChannelMapping channelMap = ChannelMapping.parse(arr[1]);
		
		return new QuoteMessage( id, c, t, channelMap );
	}

	@Override
	public MsgName getMsgName() {
			return MsgName.Qt;
	}

}
