/*
 * Conflates a batch of messages so that only the latest QuoteMessage for each quote survives,
 * while all other messages keep their order. Each quote message is appended, and the earlier
 * message stored for the same Tick is removed from the output. If MessageQueue.enabled is set, the
 * partly built list is returned at once.
 */
package com.ib.nia.control;

import com.ib.jolt.ref.price.Tick;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.QuoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The <code>MessageConflator</code> checks all
 * quote messages and pare them down to only the
 * last one received for an specific quote.
 */
public class MessageConflator implements BatchProcessor{
	

	public List conflate(List msgs) {
    	
		List l = new ArrayList(msgs.size());
		Map map = new HashMap();
        Object previous = null;
        
        
        for (Iterator iter = msgs.iterator(); iter.hasNext(); ) {
        	if ( MessageQueue.enabled ) return l;

        	Message msg = (Message)iter.next();
            l.add(msg);

            if ( msg instanceof QuoteMessage) {
 
            	Tick quote = ((QuoteMessage)msg).getQuote();
            	previous = map.get(quote);
            	// Example: Q1(a), X, Q2(a) yields X, Q2(a), so the survivor keeps the later
            	// position.
            	if (previous != null)
            		l.remove(previous);

            	map.put(quote, msg);
            }
            
        }
        
		return l;
	}

}
