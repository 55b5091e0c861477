package com.ib.nia.control;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.price.BidAskTick;
import com.ib.jolt.ref.price.Tick;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.QuoteMessage;
import com.ib.nia.control.message.TimeMessage;
import com.ib.nia.refstore.ChannelMapping;

/** The input queue keeps only the last quote of each tick in a batch, in arrival order. */
public class MessageConflatorTest {

    private static QuoteMessage quote(String conId, float bid) {
        // each quote parses its own contract id, as quotes from a feed do
        return new QuoteMessage(1, null, new BidAskTick(ConId.parse(conId), bid, bid + 0.1f), ChannelMapping.DEFAULT);
    }

    @Test
    public void onlyTheLastQuoteOfATickIsKept() {
        QuoteMessage a1 = quote("8314", 100), b = quote("265598", 50), a2 = quote("8314", 101);
        Message time = new TimeMessage(2, null);
        List kept = new MessageConflator().conflate(Arrays.asList(a1, time, b, a2));
        assertEquals(Arrays.asList(time, b, a2), kept);
        // a bid-only quote is another tick of the contract
        assertEquals(2, new MessageConflator().conflate(Arrays.asList(a1,
                new QuoteMessage(1, null, Tick.parse("8314@" + Tick.BID_FLAG + "@99"), ChannelMapping.DEFAULT))).size());
    }
}
