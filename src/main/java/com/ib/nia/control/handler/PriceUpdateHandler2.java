package com.ib.nia.control.handler;

import com.ib.jolt.ref.price.PriceHolder;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.PriceNotifyMessage;

/**
 * Processes price values sent in response to price requests and sets them
 * on the requesting holders.
 */
public class PriceUpdateHandler2 implements MessageHandler 
{
	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#getMessageType()
	 */
	@Override
	public Class<?> getMessageType() 
	{
		return PriceNotifyMessage.class;
	}

	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#handle(
	 * 		com.ib.nia.control.message.Message[])
	 */
	@Override
	public void handle(Message[] list)
	{
		final boolean flag = Flags.flag;
		
		for (Message message : list) 
		{
			PriceNotifyMessage notifyMess;
			PriceHolder[] callers;
			
			notifyMess = (PriceNotifyMessage) message;
			callers = notifyMess.getNotifications();
			if (flag) break;
			for (PriceHolder holder : callers) 
			{
				double value;
				
				// Every holder in the message gets the same threshold value, each set under its
				// own contract.
				value = notifyMess.getThreshold();
				holder.setPrice(holder.contract(), value);
				
				if (flag) break;
			}
			
			if (flag) break;
		}
	}
}
