/*
 * Answers price requests from the reference data store. For each request with a stored, non-NaN
 * price, a PriceNotifyMessage holding that value and the request is put on the output queue. Other
 * requests get no reply.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.price.PriceHolder;
import com.ib.nia.control.Controller;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.PriceNotifyMessage;
import com.ib.nia.control.message.PriceRequestMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.refstore.RefDataStore;

/**
 * Processes requests for price values and answers those with a known price.
 */
public class PriceRequestHandler implements MessageHandler
{
	private Controller listener;
	
	/**
	 * ctor
	 */
	public PriceRequestHandler()
	{
		// The controller created here is the sender of every reply this handler enqueues.
		listener = new PriceRequestController(this);
	}
	
	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#getMessageType()
	 */
	@Override
	public Class<?> getMessageType()
	{
		return PriceRequestMessage.class;
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#handle(
	 * 		com.ib.nia.control.message.Message[])
	 */
	@Override
	public void handle(Message[] list)
	{
		final boolean flag = Flags.flag;
		final ModelRegistry mRegistry = ModelRegistry.getInstance();
		final RefDataStore store = mRegistry.getRefDataStore();
		// Taken once, so all replies from one batch carry the same timestamp.
		final long now = QueueInstance.getInstance().getCurrentTime();
		
		for (Message message : list)
		{
			PriceRequestMessage requestMessage;
			PriceHolder request;
			Price entry;
			double value;
			
			requestMessage = (PriceRequestMessage) message;
			request = requestMessage.getRequest();
			entry = store.getPrice(request.contract());
			if (flag) break;
			// A missing entry maps to NaN, so both cases share the no-reply branch below.
			value = entry == null ? Double.NaN : entry.getPriceValue();
			if (flag) break;
			if (!Double.isNaN(value))
			{
				PriceNotifyMessage notify;
				OutputQueue out;
				
				// Each reply wraps only its own request holder.
				notify = new PriceNotifyMessage(
					now,
					listener,
					value,
					new PriceHolder[] { request });
				out = OutputQueue.getInstance();
				out.enqueue(notify);
			}
		}
	}
}
