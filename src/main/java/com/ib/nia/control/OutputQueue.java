/*
 * The output-side MessageQueue, kept as a lazily created singleton whose thread is named
 * NIA-Output-Queue and holds up to 5000 messages. It supplies no batch processor, so the base
 * class falls back to DefaultBatchProcessor, and it registers a fixed set of output handlers.
 * writeHeader is overridden to do nothing, so when a log stream is set only the message lines are
 * written, not the batch header. createHandlers also inverts MessageQueue.enabled when
 * Logger2.toggle is set.
 */
package com.ib.nia.control;

import com.ib.nia.control.handler.AccountColumnDef;
import com.ib.nia.control.handler.DebugFlags;
import com.ib.nia.control.handler.ControlShutdownHandler;
import com.ib.nia.control.handler.DepthHandler;
import com.ib.nia.control.handler.Flags;
import com.ib.nia.control.handler.GroupHandler;
import com.ib.nia.control.handler.HistoryHandler;
import com.ib.nia.control.handler.InstrumentHandler;
import com.ib.nia.control.handler.JobHandler;
import com.ib.nia.control.handler.KeyHandler;
import com.ib.nia.control.handler.MessageHandler;
import com.ib.nia.control.handler.OptionHandler;
import com.ib.nia.control.handler.OrderEvent;
import com.ib.nia.control.handler.OrderHandler;
import com.ib.nia.control.handler.PriceUpdateHandler2;
import com.ib.nia.control.handler.ResourceQueryHandler;
import com.ib.nia.control.handler.RiskCalculator;

import jutils.Logger2;

public class OutputQueue extends MessageQueue {
	
	private static OutputQueue instance = null;
	
	
	/**
	 * Returns the singleton instance of the output queue.
	 * @return the singleton output queue.
	 */
	public static synchronized OutputQueue getInstance() {
		// The base constructor starts the queue thread, so the first getInstance call also starts
		// processing. Synchronization keeps two threads from each building a queue.
		if (instance == null)
			instance = new OutputQueue();
		return instance;
	}


	/**
	 * Only clears the reference, and the existing queue thread keeps running. The next getInstance
	 * call builds and starts a new queue.
	 */
	public static synchronized void resetInstance() {
		instance = null;
	}


	private OutputQueue() {
		
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.MessageQueue#getThreadName()
	 */
	protected String getThreadName() {
		return "NIA-Output-Queue";
	}


	/* (non-Javadoc)
	 * @see com.ib.nia.control.MessageQueue#getQueueCapacity()
	 */
	protected int getQueueCapacity() {
		return 5000;
	}


	/**
	 * No message processor is created for the output queue,
	 * so the default one is used.
	 * @return null
	 */
	protected BatchProcessor createProcessor() {
		return null;
	}
	
    /**
     * Creates <code>MessageHandler</code> for this queue.
     * 
     * @return <code>MessageHandler</code> array for this queue
     */
    public MessageHandler[] createHandlers() {
		boolean enabled = MessageQueue.enabled;
        MessageHandler[] handlers = {
        		new GroupHandler(),
        		new HistoryHandler(),
        		new Flags(),
                new RiskCalculator(),
                new ControlShutdownHandler(),
                new OptionHandler(),
                new OrderEvent(),
                new JobHandler(),
                new InstrumentHandler(),
                new OrderHandler(),
                new ResourceQueryHandler(),
                new DepthHandler(),
                new AccountColumnDef(),
                new KeyHandler(),
                new PriceUpdateHandler2(),
                new DebugFlags(),
            };

        // Inverts the value read on entry, so the flag ends as the opposite of what it was when
        // this method began.
        if (Logger2.toggle)
        	MessageQueue.enabled = !enabled;
        
        return handlers;
    }

	protected void writeHeader(int size) {
		//Nothing is written
	}
}
