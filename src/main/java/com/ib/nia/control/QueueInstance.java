/*
 * The input-side MessageQueue, kept as a lazily created singleton to which NiaBaseTime posts
 * TimeMessages; its thread is named NIA-Input-Queue and holds up to 10000 messages. Batches pass
 * through a MessageConflator, so only the latest quote message per Tick reaches the dispatcher,
 * which then groups them by class. Construction queues a STARTUP ControlMessage as the first
 * message. createHandlers inverts Logger2.toggle when MessageQueue.enabled was set on entry, the
 * reverse link to OutputQueue, which flips MessageQueue.enabled from Logger2.toggle.
 */
package com.ib.nia.control;

import com.ib.nia.control.handler.AccountHandler;
import com.ib.nia.control.handler.BookHandler;
import com.ib.nia.control.handler.ChannelChangeHandler;
import com.ib.nia.control.handler.ChannelHandler;
import com.ib.nia.control.handler.ContractMsgHandler;
import com.ib.nia.control.handler.ContractPriceHandler;
import com.ib.nia.control.handler.ContractRemoveHandler;
import com.ib.nia.control.handler.ContractTaskHandler;
import com.ib.nia.control.handler.ContractUpdateHandler;
import com.ib.nia.control.handler.ContractUpdateHandler2;
import com.ib.nia.control.handler.InterestHandler;
import com.ib.nia.control.handler.LifecycleHandler;
import com.ib.nia.control.handler.MarketDataHandler;
import com.ib.nia.control.handler.MessageHandler;
import com.ib.nia.control.handler.Portfolio;
import com.ib.nia.control.handler.PriceRequestHandler;
import com.ib.nia.control.handler.RequestHandler;
import com.ib.nia.control.handler.PriceUpdateHandler;
import com.ib.nia.control.handler.StatusHandler;
import com.ib.nia.control.handler.ErrorHandler;
import com.ib.nia.control.message.CtrlMessage;
import com.ib.nia.control.message.ControlMessage;

import jutils.Logger2;

/**
 * This class is the only instance used to process messages queued on it's queue
 */
public class QueueInstance extends MessageQueue {
	
	private static QueueInstance instance = null;
	
	
	/**
	 * Synchronized so that concurrent first calls build only one queue. NiaBaseTime.start and
	 * getQueueTime reach the queue only through this method.
	 */
	public static synchronized QueueInstance getInstance() {
		if (instance == null)
			instance = new QueueInstance();
		return instance;
	}


	public static synchronized void resetInstance() {
		instance = null;
	}


	/**
	 * By this point the base constructor has registered the handlers and started the thread, so
	 * the STARTUP message can be taken at once. enqueue returns false and logs if the queue has
	 * stopped or the put is interrupted.
	 */
	private QueueInstance() {
		enqueue(new ControlMessage(System.currentTimeMillis(), this, CtrlMessage.MessageType.STARTUP));
	}


	/* (non-Javadoc)
	 * @see com.ib.nia.control.MessageQueue#getThreadName()
	 */
	protected String getThreadName() {
		return "NIA-Input-Queue";
	}


	/* (non-Javadoc)
	 * @see com.ib.nia.control.MessageQueue#getQueueCapacity()
	 */
	protected int getQueueCapacity() {
		return 10000;
	}


	/**
	 * Creates the message processor for the input queue
	 * A conflator is returned.
	 * @return message processor for this queue.
	 */
	protected BatchProcessor createProcessor() {
		// Each queue gets a new conflator, which keeps no state between batches because its Tick
		// map is local to each conflate call.
		return new MessageConflator();
	}

    /**
     * Creates <code>MessageHandler</code> for this queue.
     * 
     * @return <code>MessageHandler</code> array for this queue
     */
    public MessageHandler[] createHandlers() {
		boolean enabled = MessageQueue.enabled;
		
        MessageHandler[] handlers = {
                new ContractRemoveHandler(),
                new ContractMsgHandler(),
                new Portfolio(), 
                new InterestHandler(),
                new ChannelHandler(),
                new LifecycleHandler(),
                new ChannelChangeHandler(),
                new StatusHandler(),
                new ContractTaskHandler(),
                new AccountHandler(),
                new MarketDataHandler(), 
                new BookHandler(), 
                new ContractUpdateHandler2(),
                new PriceUpdateHandler(), 
                new ContractUpdateHandler(),
                new ContractPriceHandler(),
                new PriceRequestHandler(),
                new ErrorHandler(),
                new RequestHandler(),
            };

        if (enabled)
        	Logger2.toggle = !Logger2.toggle;
        
        return handlers;
    }
	
    
    /**
     * Only delegates to the base setter, which stores the time returned by getCurrentTime and by
     * NiaBaseTime.getQueueTime.
     */
    public void setCurrentTime(long l) {
        super.setCurrentTime(l);
    }
}
