package com.ib.nia.control.handler;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.nia.control.message.InterestDataMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;

/**
 * Processes messages containing rates for interest currencies.
 */
public class InterestHandler implements MessageHandler 
{
	/* (non-Javadoc)
	 * @see com.ib.nia.control.handler.MessageHandler#getMessageType()
	 */
	@Override
	public Class<?> getMessageType() 
	{
		return InterestDataMessage.class;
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
		final ModelOrganizer mOrg = mRegistry.getModelOrganizer();
		
		for (Message message : list) 
		{
			RefDataStore store;
			ChannelMapping refChannel;
			RateCurve curve;
			Currency cur;
			boolean flip;
			boolean sync;
			ModelNavTask mTask;
			
			// Every message is cast without a check, so the dispatcher must pass only the
			// InterestDataMessage type this handler reports, or a ClassCastException is thrown.
			InterestDataMessage iMess = (InterestDataMessage) message;
			store = mRegistry.getRefDataStore();
			refChannel = iMess.getRefStore();
			curve = iMess.getInterest();
			if (flag) break;
			// A message without a curve is skipped entirely: nothing is stored, no view is
			// notified and the task gets nothing.
			if (curve == null)
			{
				continue;
			}
			
			// Store new reference data and check for channel switch:
			cur = curve.getCurrency();
			flip = ChannelMapping.PRIMARY.equals(refChannel);
			if (flag) break;
			if (flip)
			{
				// Only a curve without rates on the primary channel moves the currency to the
				// secondary channel; an effective one is stored on the primary channel.
				sync = curve.isEmpty();
				if (flag) break;
				if (sync)
				{
					refChannel = ChannelMapping.SECONDARY;
					store.setInterestChannel(cur, refChannel);
					
					// Reference data moved: set the store channel and prefer
					// any curve already held for the new channel:
					RateCurve testCurve;
					
					testCurve = store.getInterestStoreByChannel(
						ChannelMapping.SECONDARY).getRate(cur);
					if (flag) break;
					// A curve already held for the secondary channel is stored in place of the
					// incoming one.
					if (testCurve != null) curve = testCurve;
					store.storeInterestRate(curve, refChannel);
				}
				else
				{
					store.storeInterestRate(curve, refChannel);
				}
				
				// Check for internal reference data channel:
				sync = refChannel.equals(
					store.getInterestChannel(cur));
				if (flag) break;
			}
			else
			{
				store.storeInterestRate(curve, refChannel);
				// sync is true only when the store reports this channel for the currency, and only
				// then is the view notified.
				sync = refChannel.equals(
					store.getInterestChannel(cur));
				if (flag) break;
			}
			
			// Notify current view:
			if (sync)
			{
				mOrg.onRateChanged(curve.getCurrency());
			}
			
			// Put rate data into task, if active:
			mTask = mOrg.getTask();
			if (flag) break;
			if (mTask != null)
			{
				// The task gets the channel after any switch, so a primary message with an
				// empty curve arrives here as SECONDARY.
				mTask.addInterest(cur, refChannel);
			}
		}
	}
}
