/*
 * Turns price tick events into last, close and bid/ask updates on a MarketCoordinator, scaling
 * each raw price by the contract's market-rule multiplier. A contract still awaiting its first
 * price publishes whatever the event carries, unchecked, and leaves that set once anything was
 * published. Later events publish only the changed prices, with values that fail isValidPrice
 * replaced by NaN.
 */
package nia;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.util.JoltLog;

import jclient.ContractDetails;
import jclient.PriceTickEvent;
import jclient.PriceTickListener;
import jclient.TickEvent;

import jmarketrules.MarketRules;

class PriceTickHandler implements PriceTickListener {
	
	final MarketCoordinator owner;

	public PriceTickHandler(MarketCoordinator owner) {
		this.owner = owner;
	}

	/**
	 * This handler receives multiplexed updates and publishes the prices that 
	 * the event carries.
	 */
	@Override
	public void onPriceChanged(TickEvent tick) {
		
		PriceTickEvent event = (PriceTickEvent) tick;

		ContractDetails details = event.getContractDetails();

		ConId coid = new ConId( details.getConid() );
		String ble = details.getSymbol();
		
		long rcvtime = MarketCoordinator.currentTime( owner);

		MarketRules rules = details.getMarketRules();

		// Without market rules the multiplier is 1; e.g. a raw bid of 1.5 with a multiplier of 100
		// gives 150.0.
		int minTick;
		if (rules == null) {
			minTick = 1;
		}
		else {
			minTick = rules.getMultiplier();
		}
		
		// A side the event lacks becomes NaN rather than zero.
		double bid;
		if (!event.hasBid()) {
			bid = Double.NaN;
		}
		else {
			bid = event.getBid() * minTick;
		}
		
		double ask;
		if (!event.hasAsk()) {
			ask = Double.NaN;
		}
		else {
			ask = event.getAsk() * minTick;
		}
		
		// the first update of a contract publishes every price it carries
		if (MarketCoordinator.getAwaitingFirstPrice( owner).contains(coid)) {
			// A contract stays in the awaiting set if the event carried none of last, close, bid
			// or ask.
			boolean more = false;
			
			if (event.hasLast()) {
				more = true;
				MarketCoordinator.updateLast( owner, coid, ble, event.getLast() * minTick, rcvtime);
			}
			
			// Close falls back to last: an event with last 10 and no close under multiplier 1 sets
			// both last and close to 10.
			if (event.hasClose()) {
				more = true;
				MarketCoordinator.updateClose( owner, coid, ble, event.getClose() * minTick, rcvtime);
			}
			else if (event.hasLast()) {
				more = true;
				MarketCoordinator.updateClose( owner, coid, ble, event.getLast() * minTick, rcvtime);
			}
			
			if (event.hasBid() || event.hasAsk()) {
				more = true;
				MarketCoordinator.updateBidAsk( owner, coid, ble, bid, ask, rcvtime);
			}
			
			if (more) {
				JoltLog.debug(this, new Object[] { "First price arrives ", coid });
				MarketCoordinator.getAwaitingFirstPrice( owner).remove(coid);
			}
			
			// The first update skips the change checks below.
			return;
		}

		if (event.isLastChanged()) {
			double last = event.getLast() * minTick;
			MarketCoordinator.updateLast( owner, coid, ble, 
					MarketCoordinator.isValidPrice( owner, last) ? last : Double.NaN,
					rcvtime);
		}
		
		if (event.isCloseChanged()) {
			double close = event.getClose() * minTick;
			MarketCoordinator.updateClose( owner, coid, ble, 
					MarketCoordinator.isValidPrice( owner, close) ? close : Double.NaN,
					rcvtime);
		}
		
		// A quote change publishes both sides and returns, so the bid/ask branch below does not
		// publish them again.
		if (event.isQuoteChanged()) {
			MarketCoordinator.updateBidAsk( owner, coid, ble, 
					MarketCoordinator.isValidPrice( owner, bid) ? bid : Double.NaN,
					MarketCoordinator.isValidPrice( owner, ask) ? ask : Double.NaN,
					rcvtime);
			return;
		}
		
		// A bid change or an ask change is always published.
		if (event.isBidChanged() || event.isAskChanged()) {
			MarketCoordinator.updateBidAsk( owner, coid, ble, 
					MarketCoordinator.isValidPrice( owner, bid) ? bid : Double.NaN,
					MarketCoordinator.isValidPrice( owner, ask) ? ask : Double.NaN,
					rcvtime);
			return;
		}
		
		// A size-only change republishes bid/ask only when the ask size is zero.
		if (event.getAskSize() != 0) {
			return;
		}
		
		if (!event.isSizeChanged()) {
			return;
		}

		MarketCoordinator.updateBidAsk( owner, coid, ble, 
				MarketCoordinator.isValidPrice( owner, bid) ? bid : Double.NaN,
				MarketCoordinator.isValidPrice( owner, ask) ? ask : Double.NaN,
				rcvtime);
	}
}
