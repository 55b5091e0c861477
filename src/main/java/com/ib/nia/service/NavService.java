/*
 * Net-asset-value service that logs interest, dividend, volatility, underlying price and yield
 * events at debug level. It also turns reference-data requests into volatility-curve selection
 * messages. Every callback except requestRefData only logs. requestRefData builds a control
 * holding the contract, the erase flag and this service, wraps it in a message stamped with the
 * current time, and puts it on the QueueInstance singleton's queue.
 */
package com.ib.nia.service;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.Controller;
import com.ib.nia.control.QueueInstance;
import com.ib.nia.control.message.Message;
import com.ib.nia.control.message.VolCurveSelectionMessage;
import com.ib.nia.model.control.VolCurveSelectionControl;
import com.ib.nia.refstore.ChannelMapping;

import java.util.Map;

public class NavService extends Service implements Controller, VolChangeListener {

	@Override
	public ServiceType getType() {
		return ServiceType.MDLNAV;
	}

	public void onInterestChannelSwitch(Currency ccy, ChannelMapping channel) {
		JoltLog.debug(this, new Object[] {"Interest Channel switch", ccy, channel});
	}

	public void onDividendChannelSwitch(ConId conid, ChannelMapping channel) {
		JoltLog.debug(this, new Object[] {"Dividend Channel switch", conid, channel});
	}

	public void onInterestArrive(RateCurve interestCurve, ChannelMapping channel) {
		JoltLog.debug(this, new Object[] {"Interest Arrive", interestCurve, channel});
	}

	public void onDividendArrive(DividendSchedule ds, ChannelMapping channel) {
		JoltLog.debug(this, new Object[] {"Dividend Arrive", ds, channel});

	}

	/**
	 * Reads the contract and both curves from the event to log their ids, so an event where any of
	 * them is null throws NullPointerException here.
	 */
	public void onNavVolChanged(VolChangeEvent volChangeEvent) {
		JoltLog.debug(this, new Object[] {"Nav onVolChanged", volChangeEvent.getContract().getId(), volChangeEvent.getOldCurve().getId(), volChangeEvent.getNewCurve().getId()});
	}

	public void logMessage(String s) {
		JoltLog.debug(this, new Object[] {s});
	}

	public void onUndPriceCustomized(Map map) {
		JoltLog.debug(this, new Object[] {"undPriceCustomized", map});

	}

	public void onUnderlyingYieldChanged(Map conIdParamsMap) {
		JoltLog.debug(this, new Object[] {"underlyingYieldChanged", conIdParamsMap});
	}

	/**
	 * Returns as soon as the message is queued. This service is passed to both the control and the
	 * message.
	 */
	public void requestRefData(boolean isErase, com.ib.jolt.ref.ContractSpec contract) {
		VolCurveSelectionControl control = new VolCurveSelectionControl(contract, isErase, this);
		Message message = new VolCurveSelectionMessage(System.currentTimeMillis(), this, control);
		postMessage(message);
	}

	/**
	 * Every outgoing message goes through the process-wide queue singleton.
	 */
	private void postMessage(Message message) {
		QueueInstance.getInstance().enqueue(message);
	}

}
