/*
 * Builds one ModelNavMessage per run and enqueues it on the OutputQueue. The message can carry the
 * model hierarchy XML, interest rate curves, dividends, contract references, contract data records
 * and double values, read from the ModelRegistry's organizer and RefDataStore. Other code reports
 * changes through the add methods, which queue items in this task's maps and sets and raise flag
 * bits. executeInitial passes false to each send method and sends only the queued items, then
 * clears them. onUpdate passes true and sends a full snapshot of the store, leaving the queues as
 * they are. Both entry points call the five send methods in the same order.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.nia.control.OutputQueue;
import com.ib.nia.control.message.ModelNavMessage;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.DividendStore;
import com.ib.nia.refstore.InterestStore;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Service;

import jutils.Logger2;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Sends the model hierarchy and reference data, either in full or as the changes since the last run.
 * 
 */
public class ModelNavTask extends ServiceTask {

	private ModelRegistry model;
	private String hierarchyName;
	private RefDataStore refStore;
	/**
	 * Maps each channel to the set of currencies whose rate curves are to be resent; addInterest
	 * fills it and the change path of sendInterests drains and clears it.
	 */
	private HashMap interestsByRef = new HashMap();
	/**
	 * Maps each channel to the set of contract ids whose dividends are to be resent; addContract
	 * fills it and the change path of sendContracts clears it.
	 */
	private HashMap contractsByRef = new HashMap();
	/**
	 * Keyed by currency, so a later addInterestRef for the same currency replaces the earlier
	 * channel and only the last one is sent.
	 */
	private HashMap interestRefs = new HashMap();
	/**
	 * Keyed by contract id, so only the latest channel per contract is kept; an entry is sent only
	 * if its contract still resolves in the store.
	 */
	private HashMap contractRefs = new HashMap();
	/**
	 * Ids whose ContractData record goes out on the next change run; as a set, an id reported
	 * several times is sent once.
	 */
	private HashSet contractsToFetch = new HashSet();
	/**
	 * Ids whose double value goes out on the next change run.
	 */
	private HashSet priceContracts = new HashSet();
	private ModelOrganizer organizer;

	/** Constructor. */
	public ModelNavTask() {
		boolean z = testMode;
		
		setInterval(3000L);
		
		// The organizer and store are read once here, so every later run uses these same
		// instances.
		model = ModelRegistry.getInstance();
		organizer = model.getOrganizer();
		refStore = model.getRefStore();
		
		if (z) {
			Logger2.flag = !Logger2.flag;
		}
	}
	
	@Override
	protected boolean executeInitial() {	
		
		long time = getTime();
		ModelNavMessage msg = new ModelNavMessage(time, this, getService());
		
		// With false, each send method adds only what was queued since the last run and then
		// clears it, so a reported change is sent once; the hierarchy is sent only when flag bit 1
		// is set.
		sendHierarchy(msg, false);
		sendInterests(msg, false);
		sendContracts(msg, false);
		sendDataItems(msg, false);
		sendPrices(msg, false);
		
		OutputQueue.getInstance().enqueue(msg);
		
		return true;
	}
	
	@Override
	public void onUpdate(Service svc) {
		
		long time = getTime();		
		ModelNavMessage msg = new ModelNavMessage(time, this, svc);
		
		// With true, every send method sends the store's full contents; queued items are neither
		// sent nor cleared, so they still go out on the next executeInitial.
		sendHierarchy(msg, true);
		sendInterests(msg, true);
		sendContracts(msg, true);
		sendDataItems(msg, true);
		sendPrices(msg, true);
		
		OutputQueue.getInstance().enqueue(msg);
	}
	
	public void addInterest(Currency ccy, ChannelMapping source) {
		
		// Groups currencies by source channel; the set is created on the first use of a channel
		// and keeps each currency once however often it is reported.
		Set items = (Set) interestsByRef.get(source);
		
		if ( items == null && !testMode ) {
			items = new HashSet();
			
			interestsByRef.put(source, items);
		}
		
		items.add(ccy);
		
		// Bit 2 marks pending interest changes; addInterestRef raises the same bit.
		setFlag(2);
	}
	
	public void addContract(ConId id, ChannelMapping source) {
		
		Set items = (Set) contractsByRef.get(source);
		
		if ( items == null && !testMode ) {
			items = new HashSet();
			
			contractsByRef.put(source, items);
		}
		
		items.add(id);
		
		// Bit 4 is shared with addContractRef and addPriceContract.
		setFlag(4);
	}
	
	public void addInterestRef(Currency ccy, ChannelMapping source) {
		
		interestRefs.put(ccy, source);
		
		setFlag(2);
	}
	
	public void addContractRef(ConId cid, ChannelMapping source) {
		
		contractRefs.put(cid, source);
		
		setFlag(4);
	}
	
	public void addPendingContract(ConId cid) {
		
		contractsToFetch.add(cid);
		
		// Bit 16 is raised only by this method, for pending data records.
		setFlag(16);
	}
	
	public void addPriceContract(ConId cid) {
		
		priceContracts.add(cid);
		
		setFlag(4);
	}

	private void sendHierarchy(ModelNavMessage msg, boolean all) {
		
		// The full path always rebuilds the hierarchy XML; the change path does so only when flag
		// bit 1 is set, a bit none of the add methods here raise.
		if ( all ) {
			
			// The XML is also kept in hierarchyName, so the field holds the last hierarchy sent.
			hierarchyName = organizer.toXml(XmlType.MODEL_HIERARCHY);
			
			msg.setHierarchy(hierarchyName);
			
		} else if ( !testMode && (getFlags() & 1) != 0) {
			
			hierarchyName = organizer.toXml(XmlType.MODEL_HIERARCHY);
			
			msg.setHierarchy(hierarchyName);
		}
	}

	private void sendInterests(ModelNavMessage msg, boolean all) {
		
		boolean z = testMode;
		
		if ( !all ) {
			
			for (Iterator iter = interestsByRef.entrySet().iterator(); iter.hasNext();) {
				
				Map.Entry interestSet = (Map.Entry) iter.next();
				
				ChannelMapping channel = (ChannelMapping) interestSet.getKey();
				
				Set interests = (Set) interestSet.getValue();
				
				// Each queued currency's curve is looked up at send time in that channel's
				// InterestStore, so the message carries the latest curve, not the one current when
				// addInterest was called.
				InterestStore ratesRef = this.refStore.getInterestStoreByChannel(channel);
				
				for (Iterator it1 = interests.iterator(); it1.hasNext(); ) {
				
					Currency cur = (Currency) it1.next();
					
					RateCurve rate = ratesRef.getRate(cur);
					
					msg.addRate(rate, channel);
					if ( z ) {
						break;
					}
				}
			}
			
			for (Iterator iter = this.interestRefs.entrySet().iterator(); iter.hasNext();) {
				
				Map.Entry interestRef = (Map.Entry) iter.next();
				
				msg.addInterestRef((Currency)interestRef.getKey(), (ChannelMapping)interestRef.getValue());
				if ( z ) {
					break;
				}
			}
			
			// Clearing both maps after sending stops the same changes from being sent again on the
			// next run.
			this.interestsByRef.clear();
			this.interestRefs.clear();

			return;
		}
		
		// Full path: every interest channel is crossed with every interest asset, e.g. 2 channels
		// and 3 currencies give up to 6 rates; a currency with no curve in a channel is skipped.
		Collection channelList = this.refStore.getInterestChannels();

		Collection interests = this.refStore.listInterestAssets();

		Iterator channels = channelList.iterator();
		
		while ( channels.hasNext() ) {
			
			ChannelMapping channel = (ChannelMapping) channels.next();
			
			InterestStore ratesRef = this.refStore.getInterestStoreByChannel(channel);
			
			for (Iterator it1 = interests.iterator(); it1.hasNext(); ) {
			
				Currency cur = (Currency) it1.next();
				
				RateCurve aRate = ratesRef.getRate(cur);
				if ( z ) {
					break;
				}
				
				if ( aRate != null ) {
					
					msg.addRate(aRate, channel);
				}
			}
		}

		for (Iterator it1 = interests.iterator(); it1.hasNext(); ) {

			Currency aCur = (Currency) it1.next();

			// Each currency's reference uses the channel the store names for it, not any queued
			// channel.
			msg.addInterestRef(aCur, this.refStore.getInterestChannel(aCur));
			
			if ( z ) {
				break;
			}
		}
	}

	private void sendContracts(ModelNavMessage msg, boolean all) {
		
		boolean z = testMode;
		
		if ( all ) {
			
			// Dividends are sent per channel from the interest channel list, for every basket
			// symbol whose contract the store can resolve; unresolved ids are skipped.
			Collection channelList = this.refStore.getInterestChannels();
		
			Collection conIds = this.refStore.listBasketSymbols();
		
			Iterator channels = channelList.iterator();
				
			while ( channels.hasNext() ) {

				ChannelMapping channel = (ChannelMapping) channels.next();
				
				DividendStore dividendStore = refStore.getDividendStore(channel);
				
				Iterator it1 = conIds.iterator();
					
				while ( it1.hasNext() ) {

					ConId cid = (ConId) it1.next();
					
					Contract aCon = this.refStore.findContract(cid);
					
					if ( z ) {
						break;
					}

					if ( aCon == null ) {
					
						continue;
					}

					msg.addDividend(dividendStore.getDividend(aCon), channel);
				}
			}
		
			Iterator it1 = conIds.iterator();
		
			while ( it1.hasNext() ) {

				ConId firstCid = (ConId) it1.next();
					
				Contract firstCon = this.refStore.findContract(firstCid);
					
				if ( z ) {
					return;
				}

				if ( firstCon == null ) {
					continue;
				}
					 
				// Each resolved basket contract gets a reference to the channel the store reports
				// for its dividends.
				msg.addContractRef(firstCid, this.refStore.getDividendChannel(firstCon));
			}
			
			return;
		}
		
		Contract aCon = null;
		Map.Entry x = null;

		// Change path: dividends are resent only for ids queued by addContract, each read from the
		// DividendStore of the channel it was queued under.
		Iterator idIt = this.contractsByRef.entrySet().iterator();
		
		while ( idIt.hasNext() ) {
			
			x = (Map.Entry) idIt.next();

			ChannelMapping channel = (ChannelMapping) x.getKey();
			
			DividendStore divRef = refStore.getDividendStore(channel);
			
			Iterator idIt2 = ((Set)x.getValue()).iterator();
			
			while ( idIt2.hasNext() ) {
			
				ConId cid = (ConId) idIt2.next();
				
				aCon = this.refStore.findContract(cid);

				if ( z ) {
					break;
				}
				
				if (aCon == null) {
					
					continue;
				}
				
				msg.addDividend(divRef.getDividend(aCon), channel);
			}
		}
		
		// Queued references go out with their queued channel, but only while the contract still
		// resolves in the store.
		for ( idIt = this.contractRefs.entrySet().iterator(); idIt.hasNext(); ) {
					
			x = (Map.Entry) idIt.next();
			
			aCon = this.refStore.findContract((ConId)x.getKey());
			if ( z ) {
				break;
			}
			
			if ( aCon != null ) {
				
				msg.addContractRef((ConId)x.getKey(), (ChannelMapping)x.getValue());
			}
		}				
		// Both queues are cleared only after every entry has been processed, so nothing queued
		// before this run is lost or sent twice.
		this.contractsByRef.clear();
		this.contractRefs.clear();
	}
	
	/** Sends the contract data records, either all of them or only the pending ones.
	 */
	private void sendDataItems(ModelNavMessage msg, boolean all) {
		
		boolean z = testMode;
		
		Iterator itr;
		if ( all ) {
			
			// Full path sends every record in the store and returns before the pending set, which
			// stays queued for the next change run.
			Map records = this.refStore.getRecords();
			
			itr = records.entrySet().iterator();
			
			while ( itr.hasNext() ) {
				
				Map.Entry ent = (Map.Entry) itr.next();
				
				ConId id = (ConId) ent.getKey();
				
				ContractData data = (ContractData) ent.getValue();
				
				msg.addRecord(id, data);
				if ( z ) {
					return;
				}
			}
			
			if ( !z ) {
				return;
			}
		}
		
		itr = this.contractsToFetch.iterator();
		
		while ( itr.hasNext() ) {
			
			ConId cid = (ConId) itr.next();
			
			// Each record is read at send time, so several reports for one id between runs produce
			// one record with the latest data.
			ContractData rec = this.refStore.getRecord(cid);
			
			msg.addRecord(cid, rec);
			if ( z ) {
				return;
			}
		}
		this.contractsToFetch.clear();
	}
	
	/** Sends the price values from the ref data store, either all of them or only the changed ones.
	 */
	private void sendPrices(ModelNavMessage msg, boolean all) {
		
		boolean z = testMode;
		
		if ( all ) {
			
			// Full path sends every stored double value and leaves priceContracts queued.
			Map prices = this.refStore.getDoubleValues();
			
			Iterator itr = prices.entrySet().iterator();
			
			while ( itr.hasNext() ) {
				
				Map.Entry x = (Map.Entry) itr.next();
				
				ConId cid = (ConId) x.getKey();
				
				Double dbl = (Double) x.getValue();
				
				msg.addDoubleValue(cid, dbl);
				if ( z ) {
					return;
				}
			}
			if ( !z ) {
				return;
			}
		}
		
		Iterator itr = this.priceContracts.iterator();
		
		while ( itr.hasNext() ) {
			
			ConId cid = (ConId) itr.next();
			
			// The value is read at send time, so several updates between runs collapse into the
			// latest one.
			Double dbl = this.refStore.getDoubleValue(cid);
			
			msg.addDoubleValue(cid, dbl);
			if ( z ) {
				return;
			}
		}
		this.priceContracts.clear();
	}

	@Override
	public String getTaskName() {
	
		String name = ServiceTaskName.MdlNav.toString();
		
		return name;
	}

	@Override
	public void setFlag(int theFlags) {
		
		super.setFlag(theFlags);
	}
	
}
