/*
 * Carries a rate curve together with the channel mapping it was published on. serialize writes
 * curve#channel, and parse splits on '#' to rebuild both, so neither part's text may contain '#'.
 * The message reports itself as not cacheable.
 */
package com.ib.nia.control.message;

import java.text.ParseException;

import com.ib.jolt.ref.interest.RateCurve;
import com.ib.nia.control.Controller;
import com.ib.nia.refstore.ChannelMapping;

/**
 * A simple message type to publish an interest rate curve.
 */

public class InterestDataMessage extends Message {

    private final RateCurve interest;
    private final ChannelMapping refStore;
    
    public InterestDataMessage(long id, Controller controller, RateCurve ir, ChannelMapping refStore) {
        super(id, controller);
        this.interest = ir;
        this.refStore = refStore;
    }
    
    public RateCurve getInterest() {
        return interest;
    }
   
    public ChannelMapping getRefStore() {
        return refStore;
    }
    
    @Override
    public boolean isCacheable() {
        return false;
    }
    
    @Override
    public String serialize() {
        StringBuilder sb = new StringBuilder();

        // Field order matters here, because parse reads the curve from index 0 and the channel
        // from index 1.
        sb.append(interest.serialize()).append( "#" );
        sb.append(refStore.toString());
        return sb.toString();
    }
    
    /**
     * Throws ParseException when RateCurve.parse does; text with no '#' has no arr[1] and raises
     * ArrayIndexOutOfBoundsException instead.
     */
    public static InterestDataMessage parse( String msg, long id, Controller c ) throws ParseException {

        String[] arr = msg.split("#");

        RateCurve ir = RateCurve.parse(arr[0]);
        ChannelMapping channelMap = ChannelMapping.parse(arr[1]);
        
        return new InterestDataMessage(id, c, ir, channelMap);
    }

	@Override
	public MsgName getMsgName() {
		return MsgName.Ir;
	}
}
