/*
 * Collects the changes a model navigator service needs and replays them on it in one dispatch. A
 * producer fills it through the add and set methods before it is queued. Rates and dividends are
 * lists, so repeated entries all survive. The channel refs, records and values are
 * insertion-ordered maps, so a later add for the same key replaces the value but keeps the first
 * position. Dispatch calls the NavService callbacks in a fixed order: hierarchy notice, rate
 * curves, interest channel switches, dividends, dividend channel switches, then records and values
 * in bulk.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.nia.control.Controller;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.service.NavService;
import com.ib.nia.service.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What changed in the model tree and its reference data since the last run of the model
 * navigator's task (or all of it, for a service just attached): the tree's hierarchy, rate curves
 * and dividends by channel, the channels of currencies and contracts, price records and values.
 */
public class ModelNavMessage extends PayloadMessage {

	/**
	 * Null means the hierarchy did not change. When it is set, dispatch only logs a notice and
	 * never passes the text to the service.
	 */
	private String hierarchy;
	/**
	 * Each entry is a two-slot array holding the curve, then its channel; dispatch reads them back
	 * by those positions and casts them.
	 */
	private final List<Object[]> rates = new ArrayList<Object[]>();
	private final List<Object[]> dividends = new ArrayList<Object[]>();
	private final Map<Currency, ChannelMapping> interestRefs = new LinkedHashMap<Currency, ChannelMapping>();
	private final Map<ConId, ChannelMapping> contractRefs = new LinkedHashMap<ConId, ChannelMapping>();
	private final Map<ConId, ContractData> records = new LinkedHashMap<ConId, ContractData>();
	private final Map<ConId, Double> values = new LinkedHashMap<ConId, Double>();

	public ModelNavMessage(long time, Controller sender, Service service) {
		super(time, sender, service);
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void addRate(RateCurve curve, ChannelMapping channel) {
		rates.add(new Object[] { curve, channel });
	}

	public void addDividend(DividendSchedule schedule, ChannelMapping channel) {
		dividends.add(new Object[] { schedule, channel });
	}

	public void addInterestRef(Currency currency, ChannelMapping channel) {
		interestRefs.put(currency, channel);
	}

	public void addContractRef(ConId conId, ChannelMapping channel) {
		contractRefs.put(conId, channel);
	}

	public void addRecord(ConId conId, ContractData record) {
		records.put(conId, record);
	}

	public void addDoubleValue(ConId conId, Double value) {
		values.put(conId, value);
	}

	@Override
	public void dispatch(Service service) {
		NavService nav = (NavService)service;
		if (hierarchy != null)
			nav.logMessage("Model hierarchy updated");
		for (Object[] r : rates)
			nav.onInterestArrive((RateCurve)r[0], (ChannelMapping)r[1]);
		for (Map.Entry<Currency, ChannelMapping> e : interestRefs.entrySet())
			nav.onInterestChannelSwitch(e.getKey(), e.getValue());
		for (Object[] d : dividends)
			nav.onDividendArrive((DividendSchedule)d[0], (ChannelMapping)d[1]);
		for (Map.Entry<ConId, ChannelMapping> e : contractRefs.entrySet())
			nav.onDividendChannelSwitch(e.getKey(), e.getValue());
		// Empty maps skip the bulk callbacks, so a service hears about records and values only
		// when some exist.
		if (!records.isEmpty())
			nav.onUndPriceCustomized(records);
		if (!values.isEmpty())
			nav.onUnderlyingYieldChanged(values);
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.ModelNav;
	}

	@Override
	public String serialize() {
		return getHeader() + "#" + rates.size() + "#" + dividends.size() + "#" + interestRefs + "#" + contractRefs + "#"
				+ records + "#" + values;
	}
}
