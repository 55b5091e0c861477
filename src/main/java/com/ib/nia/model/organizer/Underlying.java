/*
 * Represents one underlying contract in the model organizer tree and relays its market events to
 * the chains that depend on it. Future chains are kept in listeners, and option chains in
 * subscribers and in watchers. Dividend, interest-rate, activation and freshness updates visit
 * those three sets in that order, futures first. A rate in the contract's own currency marks the
 * rate as set and activates the chains. Dividend schedules and channel mappings are read from the
 * reference store when needed rather than cached, and the node writes itself and its children as
 * XML.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.dividend.DividendAmount;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.ref.time.KeyValue;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Underlying extends OrganizerNode {
	
	private Price price;
	private Contract contract;
	private final Set interests = new HashSet();
	/**
	 * Becomes true once onInterest sees the contract's own currency; only setRateSet clears it.
	 */
	private boolean rateSet = false;
	/**
	 * Raised by onDividend and activate; only setLoaded lowers it.
	 */
	private boolean loaded = false;
	/**
	 * Option chains added by addWatcher; setContract re-points their options, unlike the chains
	 * held in watchers.
	 */
	private final Set subscribers = new HashSet();
	private final Set listeners = new HashSet();
	private final Set watchers = new HashSet();
	private ContractData record = null;
	/**
	 * Null means no yield; setDividendYield stores a zero as null, and getDividendYield reads null
	 * back as 0.
	 */
	private Double dividendYield = null;

	public Underlying(ModelOrganizer model, Contract contract) {
		super(model);
		this.contract = contract;
	}
	
	@Override
	public Object getKey() {return this.contract;}

	public Contract getContract() {return this.contract;}

	public Price getPrice() {return this.price;}

	/**
	 * The price is passed on to the linked underlyings (scenario organizers), recursively.
	 */
	public void setPrice(Price price) {
		this.price = price;
		// Each link must be an Underlying or the cast throws; links of links get the same price
		// through the recursive call.
		for (OrganizerNode child : this.getLinks()) {
			Underlying und = (Underlying)child;
			und.setPrice(price);
			if (OrganizerNode.bypass)
				break;
		}
	}

	public void addInterest(Currency interest) {
		this.interests.add(interest);
	}

	@Override
	public String toString() {return this.contract.getConId().toString();}
	
	/**
	 * Future chains go into listeners, which every broadcast below visits first.
	 */
	public void addSubscriber(FutureChain subscriber) {
		this.listeners.add(subscriber);
	}
	
	public void addWatcher(OptionChain chain) {
		this.subscribers.add(chain);
	}
	
	public void addAuxWatcher(OptionChain chain) {
		this.watchers.add(chain);
	}

	public void onDividend(DividendSchedule dividend) {
		// With bypass false each loop visits its whole set; the one iterator variable moves from
		// listeners to subscribers to watchers.
		boolean needed = OrganizerNode.bypass;
		this.loaded = true;
		Iterator iterator = this.listeners.iterator();
		while (true) {
			if (iterator.hasNext()) {
				((FutureChain)iterator.next()).applyDividend(dividend);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.subscribers.iterator();
			break;
		}
		while (true) {
			if (iterator.hasNext()) {
				((OptionChain)iterator.next()).applyDividend(dividend);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.watchers.iterator();
			break;
		}
		while (iterator.hasNext()) {
			((OptionChain)iterator.next()).applyDividend(dividend);
			if (needed)
				break;
		}
	}
	
	
	
	@Override
	protected void writeXml(XmlValidation.XmlType xmlType, XmlWriter writer) {
		boolean skippable = OrganizerNode.bypass;
		
		writer.startLine("<Underlying");
		writer.attribute("conid", contract.getConId().toString());
		writer.attribute("ibsym", contract.getSymbol());
		writer.attribute("assetType", this.contract.getAssetType().toString());
		writer.attribute("undCurrency", contract.getCurrency().toString());
		writer.append(">\n");
		
		if (!skippable) {
			// Dividend detail is written only for model images; other XML types get just the
			// attributes and the children.
			if (XmlValidation.XmlType.MODEL_IMAGE.equals(xmlType)) {
				RefDataStore refdata = getRefStore();
				ChannelMapping channel = refdata.getChannel(this.contract.getConId());
				DividendSchedule dividend = refdata.getDividend(contract.getConId());
				if (skippable)
					return;
				if (dividend != null) {
					writer.indent();
					writer.startLine("<DividendSchedule");
					// A dividend schedule needs a channel mapping for this conid, since toString
					// is called on it without a null check.
					writer.attribute("channel", channel.toString());
					writer.append(">\n");
					writer.indent();
					Iterator iterator = dividend.getEntries().iterator();
					while (true) {
						if (iterator.hasNext()) {
							// Each entry pairs an expiry date key with a dividend amount and is
							// written as one empty DividendPayment element.
							KeyValue entry = (KeyValue)iterator.next();
							ExpiryDate date = (ExpiryDate)entry.getKey();
							double value = ((DividendAmount)entry.getValue()).getAmount();
							writer.startLine("<DividendPayment");
							writer.attribute("date", date.toString());
							writer.attribute("dividend", Double.valueOf(value));
							writer.append("></DividendPayment>\n");
							if (!skippable) {
								if (!skippable)
									continue;
							} else
								break;
						}
						writer.outdent();
						writer.startLine("</DividendSchedule>\n");
						break;
					}
					// Balances the indent taken before the DividendSchedule start tag; the inner
					// indent is undone before the closing tag is written.
					writer.outdent();
				}
			}
			
			writeChildren(xmlType,writer);
			
			writer.startLine("</Underlying>\n");
		}
	}
	
	public void onInterest(Currency interest) {
		boolean needed = OrganizerNode.bypass;
		// Only a rate in the contract's own currency sets the flag and activates; for example, a
		// EUR rate on a USD contract still reaches the chains but leaves rateSet unchanged.
		if (interest.equals(this.contract.getCurrency())) {
			this.rateSet = true;
			this.activate();
		}
		Iterator iterator = this.listeners.iterator();
		while (true) {
			if (iterator.hasNext()) {
				((FutureChain)iterator.next()).onUnderlyingUpdate(interest);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.subscribers.iterator();
			break;
		}
		while (true) {
			if (iterator.hasNext()) {
				((OptionChain)iterator.next()).onRateChanged(interest);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.watchers.iterator();
			break;
		}
		while (iterator.hasNext()) {
			((OptionChain)iterator.next()).onRateChanged(interest);
			if (needed)
				break;
		}
	}

	public void activate() {
		// Sets loaded even when no dividend has arrived, then switches every future chain and both
		// option chain sets to active.
		boolean needed = OrganizerNode.bypass;
		this.loaded = true;
		Iterator iterator = this.listeners.iterator();
		while (true) {
			if (iterator.hasNext()) {
				((FutureChain)iterator.next()).onActiveChange(true);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.subscribers.iterator();
			break;
		}
		while (true) {
			if (iterator.hasNext()) {
				((OptionChain)iterator.next()).setActive(true);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.watchers.iterator();
			break;
		}
		while (iterator.hasNext()) {
			((OptionChain)iterator.next()).setActive(true);
			if (needed)
				break;
		}
	}

	/**
	 * Passes true to setFresh on futures in listeners, then on option chains in subscribers and
	 * watchers.
	 */
	public void markStale() {
		boolean needed = OrganizerNode.bypass;
		Iterator iterator = this.listeners.iterator();
		while (true) {
			if (iterator.hasNext()) {
				((FutureChain)iterator.next()).setFresh(true);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.subscribers.iterator();
			break;
		}
		while (true) {
			if (iterator.hasNext()) {
				((OptionChain)iterator.next()).setFresh(true);
				if (!needed) {
					if (!needed)
						continue;
				} else
					break;
			}
			iterator = this.watchers.iterator();
			break;
		}
		while (iterator.hasNext()) {
			((OptionChain)iterator.next()).setFresh(true);
			if (needed)
				break;
		}
	}

	public void refreshInterest() {
		Currency interest = this.contract.getCurrency();
		// Always activates, because the currency passed in is the contract's own.
		this.onInterest(interest);
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}
	
	public void setLoaded(boolean isLoaded) {
		this.loaded = isLoaded;
	}
	
	public boolean isRateSet() {
		return this.rateSet;
	}
	
	public void setRateSet(boolean isRateSet) {
		this.rateSet = isRateSet;
	}
	
	public DividendSchedule getDividendSchedule() {
		// Looked up in the ref store on each call, so it reflects the store's current schedule and
		// may be null.
		return this.getRefStore().getDividend(contract.getConId());
	}
	
	public ContractData getRecord() {
		return this.record;
	}
	
	public void setRecord(ContractData record) {
		this.record = record;
	}
	
	public Double getDividendYield() {
		Double yield = dividendYield;
		boolean needed = OrganizerNode.bypass;
		if (!needed) {
			// Example: after setDividendYield(0.0) the field is null, so this returns 0.0.
			if (yield == null) {
				yield = Double.valueOf(0);
			} else {
				yield = dividendYield;
			}
		}
		return yield;
	}
	
	/**
	 * Stores the yield; a zero yield is stored as null.
	 */
	public void setDividendYield(Double dividend) {
		Double yield = dividend;
		boolean needed = OrganizerNode.bypass;
		if (!needed) {
			if (yield == null) {
				yield = dividend;
				dividendYield = yield;
				if (!needed) {
					return;
				} else {
					yield = dividend;
				}
			}
		}
		// Double.equals compares bit patterns, so 0.0 becomes null while -0.0 is stored as given.
		if (yield.equals(Double.valueOf(0))) {
			dividend = null;
		}
		dividendYield = dividend;
	}
	
	public void setContract(Contract contract) {
		boolean poll = OrganizerNode.bypass;
		this.contract = contract;
		// Only option chains in subscribers are updated, not those in watchers. Each of their
		// options gets the new contract as its underlying, and then so does each future in the
		// chains held in listeners.
		Iterator iterator = this.subscribers.iterator();
		Iterator iterator_1_;
		outer:
		while (true) {
			if (iterator.hasNext()) {
				OptionChain chain = (OptionChain)iterator.next();
				iterator_1_ = chain.collectOptions().iterator();
				if (poll)
					break;
				else {
					Iterator iterator_2_ = iterator_1_;
					while (iterator_2_.hasNext()) {
						OptionContract option = (OptionContract)iterator_2_.next();
						option.setUnderlying(contract);
						if (poll)
							continue outer;
					}
					if (!poll)
						continue;
				}
			}
			iterator_1_ = this.listeners.iterator();
			break;
		}
		iterator = iterator_1_;
		while (iterator.hasNext()) {
			FutureChain fut_chain = (FutureChain)iterator.next();
			Iterator iterator_4_ = fut_chain.collectContracts().iterator();
			while (true) {
				if (iterator_4_.hasNext()) {
					FutureContract future = (FutureContract)iterator_4_.next();
					future.setUnderlying(contract);
					if (!poll) {
						if (!poll)
							continue;
					} else
						break;
				}
				if (!poll)
					break;
				else
					return;
			}
		}
	}

	/**
	 * Returns the live set, so changes made by callers affect later broadcasts.
	 */
	public Set<OptionChain> getSubscribers() {return this.subscribers;}

	public Set getListeners() {return this.listeners;}

	public Set getWatchers() {return this.watchers;}
}
