/*
 * When interest data arrives, looks up the rate curve for this currency and the received string
 * and adds it to the coordinator's store under the default channel mapping. When no curve is
 * found, a new RateCurve built from the currency alone is added instead, so the store receives a
 * curve either way.
 */
package nia;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.refstore.ChannelMapping;

import jclient.ClientSession;
import jclient.InterestListener;

class InterestReceiver implements InterestListener {

	final Currency				interest;
	final ChannelMapping		refStore;
	final MarketCoordinator 	owner;

	InterestReceiver(MarketCoordinator owner, Currency interest, ChannelMapping refStore) {
		this.owner			= owner;
		this.interest		= interest;
		this.refStore		= refStore;
	}

	@Override
	public void onInterestReceived(String interb, ClientSession client) {
			
		RateCurve curve = owner.findRateCurve(interest, interb);
		
		if (curve != null) {
			JoltLog.info(this, new Object[] { "receive interest", interest, refStore });
			// The curve is stored under ChannelMapping.DEFAULT; refStore appears only in the log
			// entries.
			MarketCoordinator.getStore( owner).addRateCurve( curve, ChannelMapping.DEFAULT);
			return;
		}
		
		JoltLog.info(this, new Object[] { "receive null interest", interest, refStore, interb });
		
		curve = new RateCurve(interest);
		
		MarketCoordinator.getStore( owner).addRateCurve( curve, ChannelMapping.DEFAULT);
	}

}
