/*
 * Turns each subscription or control request into a timestamped message and puts it on the shared
 * QueueInstance queue, without waiting for it to be handled. Channel subscriptions use a
 * ChannelChangeMessage tagged with a RefType and the target ChannelMapping. Model and pacing
 * requests are wrapped in ModelControlMessage. Pacing intervals are cached per type, so a
 * setPacing call with an unchanged interval sends nothing.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.contract.ComboContract;
import com.ib.jolt.ref.contract.ComboLeg;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.price.Tick;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.BasketCompositionMessage;
import com.ib.nia.control.message.ChannelChangeMessage;
import com.ib.nia.control.message.ChannelChgMessage.RefType;
import com.ib.nia.control.message.DividendDataMessage;
import com.ib.nia.control.message.InterestDataMessage;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.ModelControlMessage;
import com.ib.nia.control.message.PriceOffsetMessage;
import com.ib.nia.control.message.UnderlyingYieldMessage;
import com.ib.nia.model.control.ManualVolCurveControl;
import com.ib.nia.model.control.PacingControl;
import com.ib.nia.model.control.VolCurveSelectionControl;
import com.ib.nia.model.data.CompositionQuote;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.data.ModelData;
import com.ib.nia.refstore.ChannelMapping;

import java.util.HashMap;

public class ModelNavService extends ServiceProxy implements ModelNavApi{
	private static final String NAME = "ModelNav";
	/**
	 * Maps a PacingType to its Long interval; initPacing seeds GLOBAL and IV, and getPacing adds a
	 * default entry for any other type.
	 */
	private final HashMap pacingIntervals = new HashMap();
	
	public ModelNavService(NavService service) {
		super (service);
		// Seeding here lets setPacing skip a first request that matches a seeded value, such as IV
		// at 2000.
		initPacing();
	}

	@Override
	public void subscribeDividend(ConId con, ChannelMapping map) {
		// DIVIDEND, INTEREST, PRICE and VOLCURVE requests share this pattern; only the RefType and
		// the setter for the key (contract, currency or spec) differ.
		ChannelChangeMessage msg = new ChannelChangeMessage (now(), this);
		msg.setRefType(RefType.DIVIDEND);
		msg.setRefStore(map);
		msg.setContract(con);
		dispatch(msg);
		
	}

	@Override
	public void subscribeInterest (Currency curr, ChannelMapping store) {
		ChannelChangeMessage msg = new ChannelChangeMessage (now(), this);
		msg.setRefType(RefType.INTEREST);
		msg.setRefStore(store);
		msg.setInterest(curr);
		dispatch(msg);
	}

	@Override
	public void subscribePrice (ConId con, ChannelMapping store) {
		ChannelChangeMessage msg = new ChannelChangeMessage (now(), this);
		msg.setRefType(RefType.PRICE);
		msg.setRefStore(store);
		msg.setContract(con);
		dispatch(msg);
	}

	@Override
	public void subscribeRateCurve(RateCurve curve, ChannelMapping store) {
		dispatch(new InterestDataMessage (now(), this, curve, store));
	}

	@Override
	public void subscribeDividendRef(DividendSchedule schedule, ChannelMapping store) {
		dispatch(new DividendDataMessage (now(), this, schedule, store));
	}

	@Override
	public void subscribePriceRef(Tick subscription, ChannelMapping store) {
		
	}
	@Override
	public void subscribeModel(boolean bln, ContractSpec cs) {
		// The wrapped service from getService is handed to the control together with the
		// leave-subscribed flag.
		VolCurveSelectionControl volCurve = new VolCurveSelectionControl (cs, bln, getService());
		dispatch(new ModelControlMessage (System.currentTimeMillis(), this, volCurve));

		
	}
	
	@Override
	public void setPacing(ServicePacingControlIf.PacingType type, long interval) {
		// Only a missing or changed interval is sent. For example, setPacing(IV, 2000) right after
		// construction finds 2000 cached and does nothing, while setPacing(IV, 1000) records 1000
		// and sends a PacingControl.
		Long currentInterval = (Long) pacingIntervals.get(type);
		if (currentInterval == null || currentInterval.longValue() != interval) {
			PacingControl control = new PacingControl (type, interval);
			ModelControlMessage msg = new ModelControlMessage (now(), this, control);
			// The cache is updated before the dispatch, so a repeat call with the same interval is
			// dropped even while the first message is still queued.
			pacingIntervals.put(type, new Long(interval));
			dispatch(msg);
		}
		
	}
	@Override
	public long getPacing(ServicePacingControlIf.PacingType type) {
		Long pacing = (Long) pacingIntervals.get(type);
		// An unknown type gets 4000 ms, which is stored, so a later setPacing(type, 4000) sends
		// nothing.
		if(pacing == null) {			
			pacing = new Long (4000L);
			pacingIntervals.put(type, pacing);
		}
		
		return pacing.longValue();
	}
	
	private void dispatch (Message msg) {
		// Every outgoing message goes through the one queue singleton, so messages are processed
		// in the order they were enqueued.
		QueueInstance.getInstance().enqueue (msg);		
	}
	
	private long now() {
		return System.currentTimeMillis();
	}

	private void initPacing() {
		// GLOBAL starts at the queue's own interval, read once at construction.
		pacingIntervals.put(ServicePacingControlIf.PacingType.GLOBAL, new Long (QueueInstance.getInstance().getInterval()));
		pacingIntervals.put(ServicePacingControlIf.PacingType.IV, new Long (2000L));	
	}

	@Override
	public void subscribeModelData(ModelData data) {
		ContractSpec cs = data.getContractSpec();
		ManualVolCurveControl volCurve = new ManualVolCurveControl (cs, data);
		dispatch(new ModelControlMessage (now(), this, volCurve));		
	}

	@Override
	public void subscribeVolatility(ContractSpec cs) {
		// A null ModelData asks for the volatility curve without supplying manual data, whereas
		// subscribeModelData passes the caller's data.
		ManualVolCurveControl volCurve = new ManualVolCurveControl (cs, null);
		dispatch(new ModelControlMessage (now(), this, volCurve));
		
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void subscribeVolCurve(ContractSpec cs, ChannelMapping store) {

		ChannelChangeMessage msg = new ChannelChangeMessage (now(), this);
		msg.setRefType(RefType.VOLCURVE);
		msg.setRefStore(store);
		msg.setRef(cs);
		dispatch(msg);
		
	}

	@Override
	public void subscribeComposition(ConId con, CompositionQuote quote) {
		// A null quote sends a null ContractData; otherwise the quote's primary and secondary
		// values are copied into a new ContractData.
		dispatch(new PriceOffsetMessage (now(),
											this,
											con,
											quote != null ? new ContractData (quote.getPrimary(), quote.getSecondary()) : null
									));
		
	}

	@Override
	public void subscribeImpliedPrice(ConId con, Double impliedPrice) {
		dispatch (new UnderlyingYieldMessage (now(), this, con, 
									impliedPrice));
		
	}
	
	@Override
	public void onBasketCompositionArrived(ComboContract contract) {
		StringBuilder logBuff = new StringBuilder();
		logBuff.append ("Custom Basket Composition Arrived: ").append (contract.getSymbol());
		// Cash-only baskets log just a marker. Other baskets log every leg as "ratio of conId + "
		// and then the cash leg, e.g. "... (CUST) =1.0 of A + 2.0 of B + 0.5 USD CASH".
		if (contract.isCashOnly()) {
			logBuff.append(" Default Composition Basket");
		} else {
			logBuff.append(" (").append(contract.getCustomSymbol()).append(") =");
			
			//Log the composition in legible format
			int nLegs = contract.getLegCount();
			for (int i = 0; i < nLegs; i++) {
				ComboLeg leg = contract.getComboLeg(i);
				logBuff.append(leg.getRatio().doubleValue()).append(" of ");
				logBuff.append(leg.getConId().toString()).append(" + ");
			}
			logBuff.append(contract.getCashLeg().getRatio() +" "+contract.getCashLeg().getConId()+" CASH");
		}
		JoltLog.info(this, logBuff.toString());
		// The composition is forwarded in both cases; the branch only changes what is logged.
		dispatch(new BasketCompositionMessage (now(), this, contract));
		
	}
	
}
