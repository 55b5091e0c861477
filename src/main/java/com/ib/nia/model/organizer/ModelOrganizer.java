package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractRef;
import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContractRef;
import com.ib.jolt.ref.ContractSpec;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.BondYield;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.RateCurve;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.ref.time.KeyValue;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.model.AbstractOptionModel;
import com.ib.nia.model.OptionModelFactory;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.task.ModelNavTask;
import com.ib.nia.model.task.SubscriptionManager;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * An organizer that keeps the {@code Underlying}, {@code OptionRightNode} and {@code FutureExpiry}
 * objects of the loaded contracts.
 * When an option is added to the organizer, it is placed under its corresponding {@code Underlying},
 * which watches the option chain built for it. If an option uses a future as underlying,
 * its option chain is attached under the future's {@code FutureExpiry} and registered
 * with the underlying as an AUX watcher.
 */
public class ModelOrganizer {

	/**
	 * Underlyings are keyed by the option's root contract, right nodes by the option contract and
	 * future expiry nodes by the future contract. Price and computation updates are routed through
	 * these three maps.
	 */
	private final HashMap<ContractRef, Underlying> underlyings = new HashMap<ContractRef, Underlying>();
	private final HashMap<ContractRef, OptionRightNode> optionStates = new HashMap<ContractRef, OptionRightNode>();
	private final HashMap<ContractRef, FutureExpiry> expiries = new HashMap<ContractRef, FutureExpiry>();
	private ModelNavTask task;
	
	private RefDataStore refStore;
	
	/**
	 * Callback for a new expiry date of an underlying. Does nothing here.
	 * @param expiry
	 */
	public void onExpiry(ExpiryDate expiry){}
	
	/**
	 * Constructs with a reference data store
	 * @param refStore
	 */
	public ModelOrganizer(RefDataStore refStore) {
		this.refStore = refStore;
	}

	/**
	 * load the organizer with contracts from the reference storage.
	 * The organizer will pick up underlyings and expiries accordingly
	 * from the contracts.
	 * @param refStore
	 */
	public void loadRefStore(RefDataStore refStore) {
		this.refStore = refStore;
		// clear() also drops the task, so after a reload no change flags are raised until setTask
		// is called again.
		clear();
		Collection<ContractRef> refColl = refStore.getContractStore().getContracts();
		for(ContractRef cn : refColl) {
			addContract(cn);
			// With OrganizerNode.bypass set, loading stops after the first contract.
			if(OrganizerNode.bypass) {
				break;
			}
		}
	}
	
	/**
	 * Adds a given contract to this organizer. If it's an option, the corresponding
	 * underlying and/or expiry will be created if not already existed.
	 * @param contract
	 */
	public void addContract(ContractRef contract) {
		if(!OrganizerNode.bypass) {
			if(task != null) {
				// Flag 1 is raised for every added contract, including non-options that are
				// otherwise ignored.
				task.setFlag(1);
			}	
		} else {
			task.setFlag(1);
		}
		// Only options enter the tree; underlyings and futures are created as parents of their
		// options.
		if(Contract.AssetType.OPT.equals(contract.getAssetType())) {
			addOption((OptionContractRef)contract);
		}
	}
	
	/**
	 * Remove the contract and any other related nodes left empty
	 * @param cn
	 */
	public void removeContract(ContractRef cn) {
		boolean CS = OrganizerNode.bypass;
		if(Contract.AssetType.OPT.equals(cn.getAssetType())) {
			OptionContractRef oCn = (OptionContractRef) cn;
			// The option must have been added before, because its right node is used without a
			// null check.
			OptionRightNode orNode = optionStates.get(cn);
			orNode.removeOption(oCn);
			if(!CS) {
				// The map entry and the stored contract are removed with the option.
				optionStates.remove(cn);
				refStore.removeContract(oCn.getConId());
			}
			// walk up the tree, detaching every node that was left empty
			OrganizerNode orgNode = orNode;
			OrganizerNode tempNode = orgNode;
			while(orgNode != null && orgNode.isEmpty()) {
				if(orgNode instanceof FutureExpiry) {
					FutureExpiry fe = (FutureExpiry) orgNode;
					// Every future of an emptied expiry is removed from the map and the store. The
					// iterator's remove keeps the futures collection consistent while looping.
					Iterator<FutureContract> it = fe.getFutures().iterator();
					while(it.hasNext()) {
						FutureContract possF = it.next();
						expiries.remove(possF);
						refStore.removeContract(possF.getConId());
						it.remove();
						if(CS) {
							break;
						}
					}
				}
				orgNode.detach();
				tempNode = orgNode;
				orgNode = orgNode.getParent();
			}
			
			// the whole branch is gone, so the topmost detached node is the underlying
			if(orgNode == null){
				Underlying und = (Underlying) tempNode;
				ContractRef undCn = und.getContract();
				underlyings.remove(undCn);
				refStore.removeContract(undCn.getConId());
			}
		}
		if(!CS) {
			if(task == null) {
				return;
			}	
		}
		// Flag 1 is raised for removed non-options as well.
		task.setFlag(1);
	}

	public void setTask(ModelNavTask task) {
		this.task = task;
	}
	
	/**
	 * The organizer needs to register a change in basket to the corresponding models.
	 * @param basket
	 */
	public void onBasketUpdate(BasketContract basket) {
		boolean CS = OrganizerNode.bypass;
		// Basket updates for contracts that are not an underlying are ignored.
		Underlying underlying = underlyings.get(basket);
		if(!CS) {
			if(underlying == null) {
				return;	
			}
		}
		underlying.setContract(basket);
	}	

	/**
	 * Overridable so subclasses can supply their own Underlying.
	 */
	protected Underlying createUnderlying(ContractRef cn) {
		return new Underlying(this, (Contract) cn);
	}

	/**
	 * Returns the right node of the strike, creating it if needed, and adds the option to it.
	 * @param strike
	 * @param rightState
	 * @param option
	 * @return
	 */
	protected OptionRightNode getOrCreateRightState(StrikeNode strike, OptionContract.Right rightState, OptionContractRef option) {
		boolean CS = OrganizerNode.bypass;
		// The option is added whether the right node is new or already existed.
		OptionRightNode ortNode = strike.getRightState(rightState);
		if(!CS) {
			if(ortNode == null) {
				ortNode = new OptionRightNode(this, rightState);
				strike.addRightState(ortNode);
			}
			
			ortNode.addOption(option);	
		}
		return ortNode;
	}
	
	/**
	 * Creates an overridable FutureExpiry node holding the future. The FutureExpiry is useful
	 * in providing specific data for options on future.
	 * @param expiry
	 * @param future
	 * @return FutureExpiry created
	 */
	protected FutureExpiry createExpiry(ExpiryDate expiry, FutureContract future) {
		FutureExpiry expNode = new FutureExpiry(this, expiry);
		expNode.addOption(future);
		return expNode;
	}
	
	/**
	 * internally creates a model for the option.
	 * @param oCn
	 * @return
	 */
	protected AbstractOptionModel buildModel(OptionContractRef oCn) {
		return OptionModelFactory.getInstance().getModel(oCn);
	}
	
	// add contract
	private void addOption(OptionContractRef option) {
		boolean CS = OrganizerNode.bypass;
		ContractRef uCn = option.getRootContract();
		// Keyed by the root contract, so options on different futures of the same root share one
		// Underlying.
		Underlying und = underlyings.get(uCn);
		if(!CS) {
			if (und == null) {
				und = createUnderlying(uCn);
				// Record and dividend yield are read from the store only when the underlying is
				// first created.
				und.setRecord(refStore.getRecord(uCn.getConId()));
				und.setDividendYield(refStore.getDoubleValue(uCn.getConId()));
				underlyings.put(uCn, und);
			}
		}
		// Each option's currency is registered, so one underlying can carry several interest
		// currencies.
		und.addInterest(option.getCurrency());
		ContractRef cn = option.getUnderlying();
		// Options on futures hang under the FutureExpiry and are watched as AUX. The return keeps
		// them out of the underlying's direct chains.
		if (Contract.AssetType.FUT.equals(cn.getAssetType())) {
			FutureContract futCref = (FutureContract) cn;
			FutureExpiry expiry = getOrCreateExpiry(futCref, und);
			OptionChain oc = getOrCreateSmile(expiry, option, und.getDividendSchedule());
			und.addAuxWatcher(oc);
			if(!CS) {
				return;
			}
		}
		OptionChain oc = getOrCreateSmile(und, option, und.getDividendSchedule());
		und.addWatcher(oc);
	}

	private FutureExpiry getOrCreateExpiry(FutureContract future, Underlying und) {
		boolean CS = OrganizerNode.bypass;
		FutureExpiry expiry;
		und.addInterest(future.getCurrency());
		Currency interest = future.getCurrency();
		// There is one FutureChain per future currency under each underlying, and it is also
		// subscribed to the underlying.
		UnderlyingKey key = new UnderlyingKey(interest);
		FutureChain fc = (FutureChain) und.getChild(key);
		if(!CS) {
			if(fc == null) {
				fc = new FutureChain(this, key);
				und.addChild(fc);
				und.addSubscriber(fc);
			}
		} else {
			und.addChild(fc);
			und.addSubscriber(fc);
		}
		ExpiryDate date = future.getExpiry();
		expiry = (FutureExpiry) fc.getChild(date);
		if(!CS) {
			if (expiry == null) {
				expiry = createExpiry(date, future);
				fc.addChild(expiry);
				expiries.put(future, expiry);
				// Dividend schedule and bond yield are copied only when the expiry node is
				// created.
				DividendSchedule schedule = und.getDividendSchedule();
				if (schedule != null) {
					expiry.applyDividend(schedule);
				}
				BondYield byYield = fc.getInterestCurve();
				if (byYield != null) {
					expiry.updateInterest(byYield);
				}
			}	
		}
		if(!CS) {
			// The vol curve from the store is used only if none is set, so a curve already
			// delivered by onOptionComputation is not replaced.
			if(expiry.getVolCurve() == null) {
				expiry.setVolCurve(refStore.getRecord(future.getConId()));
			}
			expiries.put(future, expiry);
			expiry.addOption(future);  
		}
		return expiry;
	}

	private OptionChain getOrCreateSmile(OrganizerNode parent, OptionContractRef option, DividendSchedule dividend) {
		boolean CS = OrganizerNode.bypass;
		OptionContract.OptStyle optType = OptionContract.OptStyle.OPT;
		// A chain is keyed by currency, option style and exercise style, and options whose
		// underlying is a future get style FOP. For example, an American USD option on a future
		// and one on a stock land in different chains.
		if (Contract.AssetType.FUT.equals(option.getUnderlying().getAssetType())) {
			optType = OptionContract.OptStyle.FOP;
		}
		Currency interest = option.getCurrency();
		OptionContract.ExStyle exStyle = option.getExStyle();
		VolCurveKey key = new VolCurveKey(interest, optType, exStyle);
		OptionChain oc = (OptionChain) parent.getChild(key);
		if(!CS) {
			if (oc == null) {
				oc = new OptionChain(this, key);
				// The model is built once per chain, from the first option that creates it.
				oc.setModel(buildModel(option));
				parent.addChild(oc);
			}	
			ExpiryDate date = option.getExpiry();
			BigDecimal strike = option.getStrike();
			OptionContract.Right right = option.getRight();
			registerStrike(date, strike, right, oc, option, dividend);
		}
		return oc;
	}
	
	private void registerStrike(ExpiryDate date, BigDecimal strike, OptionContract.Right rights, OptionChain oc, OptionContractRef option, DividendSchedule dvdSched) {
		boolean CS = OrganizerNode.bypass;
		OptionExpiry oexp = (OptionExpiry) oc.getChild((Object) date);
		OptionRightNode orNode;
		if(!CS) {
			if(oexp == null) {
				oexp = new OptionExpiry(this, date, oc);
				oc.addChild(oexp);
				// Interest and dividend are set only when the expiry node is created.
				BondYield interest = oc.getInterestCurve();
				if(interest != null) {
					oexp.setInterest(interest.computeYield(oexp.adjustedTime()));
				}
				if(dvdSched != null) {
					oexp.applyDividend(dvdSched);
				}
			}	
		}
		StrikeNode snode = oexp.findOption(strike);
		if(!CS) {
			if (snode == null) {
				snode = new StrikeNode(this, strike);
				oexp.addChild(snode);
			}	
		} else {
			oexp.addChild(snode);
		}
		orNode =  getOrCreateRightState(snode, rights, option);
		// Re-adding an option replaces its mapping with the node just returned.
		optionStates.put(option, orNode);
	}
	
	/**
	 * Writes the organizer and its nodes as ModelHierarchy xml.
	 * @param type
	 * @return
	 */
	public String toXml(XmlValidation.XmlType type) {
		boolean CS = OrganizerNode.bypass;
		XmlWriter xml = new XmlWriter();
		xml.writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.writeRaw("<tns:Model xmlns:tns=\"http://www.optionmodels.example/NIA/ModelHierarchy\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
				"xsi:schemaLocation=\"http://www.optionmodels.example/NIA/ModelHierarchy/ModelHierarchy.xsd\">\n");
		if(!CS) {
			// Base time and interest curves are written only for MODEL_IMAGE, and currencies
			// without a rate curve are skipped.
			if (XmlValidation.XmlType.MODEL_IMAGE.equals(type)) {
				GregorianCalendar calendar = NiaBaseTime.getInstance().getBaseCalendar();
				xml.indent();
				String string = "<BaseTime date=\"" + toXmlDate(calendar)+ "\"></BaseTime>\n";
				xml.writeRaw(string);
				Collection<Currency> keys = refStore.listInterestAssets();
				for (Currency key : keys) {
					ChannelMapping interestChannel = refStore.getInterestChannel(key);
					RateCurve inInt = refStore.getInterestRate(key);
					if(inInt != null) {
						xml.writeRaw("<InterestCurve");
						xml.writeAttribute("currency", key.toString());
						xml.writeAttribute("channel", interestChannel.toString());
						xml.append(">\n");
						xml.indent();	
						Collection<KeyValue> entries = inInt.getEntries();
						for (KeyValue keyv : entries) {
							xml.writeRaw("<ForwardRate");
							xml.writeAttribute("date", keyv.getKey().toString());
							xml.writeAttribute("rate", keyv.getValue().toString());
							xml.append("></ForwardRate>\n");
							if(CS) {
								break;
							}
							if(!CS) {
								continue;
							}
						}
						xml.dedent();
						xml.writeRaw("</InterestCurve>\n");
					}
					if(CS) {
						break;
					}
				}
				xml.dedent();
			}
			// Indents the underlyings; this is undone before the closing tag.
			xml.indent();
		}
		for (Map.Entry<ContractRef, Underlying> entry : underlyings.entrySet()) {
			entry.getValue().writeXml(type, xml);
			if(CS) {
				break;
			}
			if(CS) {
				break;
			}
		}
		xml.dedent();
		xml.writeRaw("</tns:Model>\n");
		return xml.toText();
	}
	
	/**
	 * <p>
	 * Gets all {@code Underlying} objects in this container. Since this is real time data,
	 * this collection should only be accesed from the same thread as the container.
	 * </p>
	 * 
	 * @return the {@code Underlying} collection
	 */
	public Collection<Underlying> getUnderlyings() {
		return underlyings.values();
	}
	
	/**
	 * Gets the corresponding {@code Underlying} identified by the 
	 * given {@code underlying}. Since this is real time data,
	 * the result should only be accessed from the same thread as 
	 * the container.
	 * @param underlying
	 * @return
	 */
	public Underlying getUnderlying(ContractRef underlying) {
		return underlyings.get(underlying);
	}
	
	/**
	 * Retrieves the {@code OptionRightNode} corresponding to the given {@code option}. 
	 * Since this is real time data, the result should only be accessed from the same thread as 
	 * the container.
	 * @param option
	 * @return
	 */
	public OptionRightNode getOptionState(ContractRef option) {
		return optionStates.get(option);
	}
	/**
	 * Retrieves the {@code FutureExpiry} node corresponding to the given {@code future}. 
	 * Since this is real time data, the result should only be accessed from the same thread as 
	 * the container.
	 * @param future
	 * @return
	 */
	public FutureExpiry getExpiry(ContractRef future) {
		return expiries.get(future);
	}

	public ModelNavTask getTask() {
		return task;	
	}

	public void onRateChanged(Currency currency) {
		boolean CS = OrganizerNode.bypass;
		// Underlyings are notified first, then only right nodes in the changed currency refresh,
		// then subscriptions are told.
		for (Underlying und : underlyings.values()) {
			und.onInterest(currency);
			if(CS) {
				break;
			}
			if(CS) {
				break;
			}
		}
		for (OptionRightNode node : optionStates.values()) {
			if(CS) {
				return;
			}
			if(!CS) {
				if(node.getInterest().equals(currency)) {
					node.refresh();
				}
			} else {
				node.refresh();
			}
			if(CS) {
				break;
			}
		}
		SubscriptionManager.getInstance().onInterestChanged(currency);
	}

	/**
	 * Notifies of dividend changes. The organizer passes the schedule to the
	 * corresponding underlying and activates it.
	 * 
	 * @param undId
	 */
	public void onDividendUpdate(ConId undId) {
		boolean CS = OrganizerNode.bypass;
		ContractRef cn = refStore.findContract(undId);
		DividendSchedule dvd = refStore.getDividend(undId);
		if(!CS) {
			// Both the contract and its dividend schedule must be known.
			if(cn == null || dvd == null) {
				return;	
			}	
		}
		Underlying und = underlyings.get(cn);
		if(!CS) {
			if(und != null) {
				// The schedule is set before activation, so the underlying activates with it.
				und.onDividend (dvd);
				und.activate ();	
			}
		} else {
			und.activate ();
		}
		SubscriptionManager.getInstance().onContractChanged (undId);

	}
	
	/**
	 * Notifies of price updates. This organizer will adapt this event to 
	 * its underlyings and model nodes.
	 * 
	 * @param conId
	 */
	public void onPriceUpdate(ConId conId) {
	
		boolean CS = OrganizerNode.bypass;
		ContractRef cn = refStore.findContract(conId);
		Price price = refStore.getPrice(conId);
		// An update without a stored price is dropped before the contract is looked up.
		if(price == null) {
			return;
		}
		if(!CS) {
			if (cn == null) {
				JoltLog.debug(this, "Price comes before the con", conId);
				return;
			}	
		}
		Underlying und;
		if(!CS) {
			und = underlyings.get(cn);	
		} else {
			und = underlyings.get(cn);
		}
		if(!CS) {
			// The price goes to the first map that knows the contract: underlying, then option
			// right node, then future expiry.
			if(und != null) {
				und.setPrice(price);
				und.markStale();
			} 	else {
				OptionRightNode orn = optionStates.get(cn);
				if(!CS) {
					if(orn != null) {
						orn.setPrice(price);	
					} else {
						FutureExpiry fe = expiries.get(cn);
						if(fe != null) {
							fe.updatePrice(price);
						}	
					}
				} else {
					FutureExpiry fe = expiries.get(cn);
					if(fe != null) {
						fe.updatePrice(price);
					}
				}
			}
		}
		if(!CS) {
			if(task != null) {
				// Flag 16 is raised for every priced update, even when no node matched.
				task.setFlag(16);
			}	
		} else {
			task.setFlag(16);
		}
		if(!CS) {
			return;	
		}
		JoltLog.debug(this, "Price comes before the con", conId);
	}
	
	/**
	 * This method is called to notify that the given computation
	 * for the {@code conId} has been cleared out. 
	 * 
	 * @param conId
	 */
	public void clearOptionComputation(ConId conId) {
		// Null data clears the stored record or vol curve, which is then refreshed as a price
		// update.
		onOptionComputation(conId, null);
	}
	
	/**
	 * It is called to notify that the underlying contract
	 * identified by {@code conId} whose value has been cleared.
	 * 
	 * @param conId
	 */
	public void clearUnderlyingValue(ConId conId) {
		onUnderlyingValue(conId, null);
	}
	
	public RefDataStore getRefStore() {
		return refStore;
	}

	/**
	 * Retrieves the volatility curve node corresponding to the given {@code key}.
	 * Note that this method should only be called from the same thread of the 
	 * {@code ModelOrganizer}.
	 * 
	 * @param key
	 * @return
	 */
	public OptionExpiry getVolCurve (ContractSpec key) {
		boolean CS = OrganizerNode.bypass;
		// Every key field must be set. Cash-settled keys also need the underlying currency and
		// expiry.
		if(!CS && this.isCompleteKey(key)) {
			ConId undId = key.getConId();
			ContractRef cn = refStore.findContract(undId);
			if(cn == null) {
				return null;
			} else {
				Underlying und = getUnderlying(cn);
				if(und == null) {
					return null;
				}
				OptionContract.OptStyle style = key.getOptionStyle();
				OptionContract.ExStyle exStyle = key.getExerciseStyle();
				VolCurveKey vkey = new VolCurveKey(key.getCurrency(), style, exStyle);
				OrganizerNode parent;
				if(!CS) {
					// Physically settled keys resolve as underlying, chain, expiry. Cash-settled
					// keys resolve as underlying, FutureChain for the underlying currency, future
					// expiry, chain, expiry.
					if(!key.isCashSettled()) {
						parent = und.getChild(vkey);
					} else {
						Currency cy = key.getUnderlyingCurrency ();				
						UnderlyingKey uKey = new UnderlyingKey(cy);
						OrganizerNode fc = und.getChild(uKey);
						OrganizerNode fexp = fc == null ? null : fc.getChild(key.getUnderlyingExpiry());
						parent = fexp == null ? null : fexp.getChild(vkey);
					}
				} else {
					parent = und.getChild(vkey);
				}
				return parent == null ? null : (OptionExpiry) parent.getChild(key.getExpiry());
			}
		} else {
			JoltLog.warn(this, "Invalid VolCurveKey"+key);
			return null;
		}
	}

	/**
	 * This is a convenience method and is used to initialize the organizer
	 * or to clear everything to start all over. It detaches all the 
	 * nodes managed by this organizer.
	 */
	public void clear() {
		boolean CS = OrganizerNode.bypass;
		// Right nodes, expiries and underlyings are detached before the maps are emptied, and the
		// task is dropped as well.
		for (OptionRightNode rights: optionStates.values()) {
			rights.detach();
			if(CS) {
				break;
			}
		}
		for (FutureExpiry exp : expiries.values()) {
			exp.detach();
			if(!CS) {
				continue;
			}
			if(CS) {
				break;
			}
		}
		for (Underlying und: underlyings.values()) {
			und.detach();
			if(CS) {	
				return;
			}
			if(CS) {
				break;
			}
		}
		underlyings.clear();
		optionStates.clear();
		expiries.clear();
		task = null;
	}

	private boolean isCompleteKey(ContractSpec key) {
	
		boolean CS = OrganizerNode.bypass;
		boolean good = false;
		if(!CS) {
			good =	key.getConId() != null;
		}
		if(!CS) {
			good = good && key.getExpiry() != null;
		}
		if(!CS) {
			good = good && key.getCurrency() != null;
		}
		if(!CS) {
			good = good && key.getExerciseStyle() != null;	
		}
		if(!CS) {
			good = good && key.getOptionStyle() != null;
		}
		if(!CS) {
			if (key.isCashSettled()) {
				good = good && key.getUnderlyingCurrency () != null;
				good = good && key.getUnderlyingExpiry() != null;
			}	
		}
		return good;
	}
	
	/**
	 * This method is triggered by the updater when a computation for the 
	 * contract identified by the {@code dataId} has been collected.
	 * This organizer will relay this result to the corresponding 
	 * node and then handle it as a price update.
	 * 
	 * @param dataId
	 * @param data
	 */
	public void onOptionComputation(ConId dataId, ContractData data) {
		boolean CS = OrganizerNode.bypass;
		ContractRef cn = refStore.findContract(dataId);
		if(!CS) {
			if(cn != null) {
				// Computations for futures become the expiry's vol curve; those for any other
				// contract become the underlying's record.
				if(Contract.AssetType.FUT.equals(cn.getAssetType())) {
					FutureExpiry expNode = expiries.get(cn);
					if(expNode != null) {
						expNode.setVolCurve(data);	
					}
				} else {
					Underlying und = underlyings.get(cn);
					if(und != null) {
						und.setRecord(data);
					}
				}
			}
			// Runs even when the contract is unknown; onPriceUpdate then logs and returns if a
			// price exists.
			onPriceUpdate(dataId);
		}
	}

	/**
	 * This method is triggered by the updater when a value for the 
	 * contract identified by {@code dataId} has been collected. The value
	 * is passed to the corresponding underlying, then the dividends are refreshed.
	 * 
	 * @param dataId
	 * @param value
	 */
	public void onUnderlyingValue(ConId dataId, Double value) {
		boolean CS = OrganizerNode.bypass;
		ContractRef cn = refStore.findContract(dataId);
		if(!CS) {
			if(cn != null) {
				// Only stocks and indices take the value as dividend yield.
				if(Contract.AssetType.STK.equals(cn.getAssetType()) || Contract.AssetType.IND.equals(cn.getAssetType())) {
					Underlying und = underlyings.get(cn);
					if(und != null) {
						und.setDividendYield(value);
						und.refreshInterest();	
					}
				}
				if(task != null) {
					task.setFlag(4);
				}
			}
			// Dividend refresh runs for every value, whether or not the contract is known.
			onDividendUpdate(dataId);
		}
	}

	private static String toXmlDate(GregorianCalendar calendar) {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar).toXMLFormat();
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public GregorianCalendar getBaseTime() {
		return refStore.getCalendar();
	}
}
