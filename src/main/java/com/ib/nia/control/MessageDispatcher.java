/*
 * Routes messages to MessageHandler instances, holding one handler per type, so a later
 * registration replaces an earlier one. Handlers are stored under getMessageType() but looked up
 * by the message's class, so that method must return the message Class for the handler to be
 * found. dispatch groups a batch by class and hands each group to its handler as an array. An
 * immediate message first flushes the groups collected so far and is then handled alone, so it
 * runs after the messages queued before it. Classes with no handler are logged and dropped.
 */
package com.ib.nia.control;

import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.handler.MessageHandler;
import com.ib.nia.control.message.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageDispatcher {
	private HashMap handlers = new HashMap();
	
	public void registerHandler(MessageHandler a_handler) {
		handlers.put(a_handler.getMessageType(), a_handler);
	}
	
	public void unregisterHandler(MessageHandler a_handler) {
		handlers.remove(a_handler.getMessageType());
	}
	
	public void dispatch(List queueMessages) {
		HashMap messages = new HashMap();
		for (Iterator iterator = queueMessages.iterator(); iterator.hasNext(); ) {

			if ( MessageQueue.enabled ) return;

			Message message = (Message) iterator.next();
	    	if (!MessageQueue.enabled ) {
		    	if (message.isImmediate()) {		    	
		    		dispatchBatches(messages);
		    		dispatchOne(message);
		    		// Groups are cleared after being flushed, so messages received before the
		    		// immediate one are not handled twice.
		    		messages.clear();
		    		continue;
		    	}
	    	}
	    	
	        ArrayList list = (ArrayList)messages.get(message.getClass());
	        if (!MessageQueue.enabled ) {
		        if (list == null) {
		        	list = new ArrayList();
		        	messages.put(message.getClass(), list);   		            		
		        }
	    	}
	        list.add(message);
		}
    	dispatchBatches(messages);		
	}

	private void dispatchBatches(HashMap messages) {
		
        // HashMap has no fixed iteration order, so groups of different classes in one flush may be
        // handled in any order; only the order within a class is kept.
        for (Iterator iterator = messages.entrySet().iterator(); iterator.hasNext(); ) {
        	Map.Entry entry = (Map.Entry) iterator.next();
        	MessageHandler handler = (MessageHandler)
		        	handlers.get(entry.getKey());
	        if (!MessageQueue.enabled ) {
		        if (handler == null) {
		        	JoltLog.warn(this, new Object[] {"Unknown Msg type", entry.getKey()});		            	
		        	continue;
		        }
	    	}
		    
		    Message[] ms = new Message[((ArrayList)entry.getValue()).size()];
		    handler.handle((Message[]) ((ArrayList)entry.getValue()).toArray(ms));
		    if ( MessageQueue.enabled ) {
		    
		    	JoltLog.warn(this, new Object[] { "Unknown Msg type", entry.getKey() });
		    	break;
		    }
		}
	}
	
	private void dispatchOne(Message message) {
    	MessageHandler handler = (MessageHandler) handlers.get(message.getClass());
        if (!MessageQueue.enabled ) {
    		if (handler == null) {
    			JoltLog.warn(this, new Object[] { "Unknown Msg type", message.getClass() });
    			return;
    		}    
    	}
    	handler.handle(new Message[] {message});    	
    	if ( MessageQueue.enabled ) {
    		JoltLog.warn(this, new Object[] { "Unknown Msg type", message.getClass() });
    	}
	}
}
