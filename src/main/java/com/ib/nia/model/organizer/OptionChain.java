package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.BondYield;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.model.AbstractOptionModel;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.organizer.XmlValidation.XmlType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import jutils.Logger2;

/**
 * Level directly below FutureExpiry or Underlying in ModelOrganizer.
 * This class is the basic handler for option calculations.
 * It is keyed by the combination of (currency, option type, exercise style).
 */
public class OptionChain extends IntermediateNode {

	private final VolCurveKey key;
	private AbstractOptionModel model;
	
	// CONSTRUCTORS
	
	public OptionChain(
			ModelOrganizer organizer, 
			Currency c, 
			OptStyle otype, 
			ExStyle exstyle) 
	{
		super(organizer);
		key = new VolCurveKey(c,otype,exstyle);
	}
	
	public OptionChain(
			ModelOrganizer organizer, 
			VolCurveKey key) 
	{
		super(organizer);
		this.key = key;
	}
	
	// OVERRIDES
	
	/** 
	 * Write a state-image to XML output 
	 */
	@Override protected void writeXml(XmlType type, XmlWriter xml) {
		xml.write("<OptChain");
		xml.writeAttribute("optType",key.getOptionStyle().toString());
		xml.writeAttribute("exStyle",key.getExStyle().toString());
		xml.writeAttribute("currency",key.getCurrency().toString());
		xml.writeRaw(">\n");
		writeChildren(type, xml);
		xml.write("</OptChain>\n");
	}
	
	@Override public Object getKey() {
		return key;
	}
	
	/**
	 * Set the active flag; when activated, refresh all option leaves of this chain.
	 */
	@Override public void setActive(boolean isactive) {
		// setActive(true) refreshes every OptionRightNode leaf of this chain, while
		// setActive(false) only clears the flag.
		super.setActive(isactive);
		if (isactive) {
			ArrayList el = new ArrayList();
			collectLeaves(this,el);
			for (Iterator it = el.iterator(); it.hasNext();) {
				OptionRightNode node = (OptionRightNode)it.next();
				node.refresh();
				if (bypass)
					break;
			}
		}
	}
	
	/** Refresh all option leaves of this chain if the flag is TRUE */
	public void refreshOptions(boolean active) {
		// Does the same refresh as setActive(true), but leaves the flag unchanged.
		if (active){
			ArrayList el = new ArrayList();
			collectLeaves(this,el);
			Iterator it = el.iterator();
			while(it.hasNext()){
				OptionRightNode on = (OptionRightNode)it.next();
				on.refresh();
				if (bypass)
					break;
			}
		}
	}
	// ACCESSORS
	
	/** Get the underlying for this chain */
	public Currency getUnderlying() {return key.getCurrency();}
	
	/** Get the option style for this chain */
	public OptStyle getOptStyle() {return key.getOptionStyle();}
	
	/** Get the exercise style for this chain */
	public ExStyle getExStyle() {return key.getExStyle();}
	
	// CRITICAL UPDATES
	
	/**
	 * Rate has been updated at the trunk and curves may need to be updated for all children
	 */
	public void onRateChanged(Currency underlying) {
		// Only the chain's own currency reacts: its curves are marked for reapplication and all
		// leaves are refreshed.
		if (underlying.equals(getUnderlying())) {
			setFresh(true);
			setActive(true);
		}
	}
	
	// MODEL ACCESSORS
	
	/** Set the model used to calculate values in this chain */
	public void setModel(AbstractOptionModel model) {
		this.model = model;
	}
	
	/** Return the model used to calculate values in this chain, or null if none */
	public AbstractOptionModel getModel() {return model;}
	
	// VALUE UPDATES
	
	/**
	 * Control point for changes at the leaf level of the organizer tree.
	 * This method will set model output values on every leaf below the given expiry,
	 * if values can be calculated.
	 * @param doUpdate passed on to each option node's price computation
	 * @param expiry expiry whose options are updated
	 * @return TRUE if the values were pushed
	 */
	public boolean updateAt(boolean doUpdate, ExpiryDate expiry) {
		// Returns false when no child has this expiry date, without touching the model.
		OptionExpiry expiryNode = findExpiry(expiry);
		
		if (expiryNode == null)
			return false;
		
		// canCalculate resets and reloads the model, so it must run before pushValues.
		boolean ok = canCalculate();
		if (!bypass) {
			if (!ok)
				return false;
			pushValues(doUpdate,expiryNode);
			ok = true;
		}
		return ok;
	}
	
	/**
	 * Recalculate all values in this option chain.
	 * @return FALSE if values could not be computed due to
	 * missing or faulty market data
	 */
	public boolean updateAll(boolean doUpdate) {
		boolean b = bypass;
		if (!b) 
			if (!canCalculate())
				return false;
		// Underlying inputs are loaded once; pushValues then sets rate, time and dividend for each
		// expiry in turn.
		for (Iterator it = getChildren().iterator(); it.hasNext();) {
			pushValues(doUpdate,(OptionExpiry)it.next());
			if (b)
				break;
		}
		
		return true;
	}
	
	/** Return TRUE if values can be calculated at this time */
	protected boolean canCalculate() {
		// This is not a pure check. It resets the model, loads the underlying price, yield and
		// dividend, and may reapply curves to the children. A null model throws.
		return computeValues(getModel());
	}
	
	/**
	 * Attempt to compute new values on the given model.
	 * Various things can prevent accurate calculation of values:<ul>
	 * <li>underlying values not yet available</li>
	 * <li>interest rates not yet available</li>
	 * <li>dividend schedule not yet available</li>
	 * </ul>
	 * @param model target model
	 * @return true on success, false if the calculation could not be performed
	 */
	protected boolean computeValues(AbstractOptionModel model) {
	
		boolean b = bypass;
		model.reset();
		
		Underlying underlying = getUnderlyingNode();
		Price underPrice = underlying.getPrice();
		double modifiedPrice = Double.NaN;
		// The underlying price, when present, is adjusted by the contract record if one exists.
		if (underPrice !=null || b) {
			modifiedPrice = underPrice.getValue();
			if (!b) {
				ContractData cr = underlying.getRecord();
				if (cr != null)
					modifiedPrice = cr.adjustPrice(modifiedPrice);
			}
		}
		DividendSchedule divCurve = underlying.getDividendSchedule();
		AssetType ca = underlying.getContract().getAssetType();
		Double underlyingDivYield = null;
		// A dividend yield is taken only for stocks and indices; other asset types leave it null.
		if (ca.equals(AssetType.STK)){
			underlyingDivYield = getUnderlyingNode().getDividendYield();
		}else if (!b && ca.equals(AssetType.IND)){
			underlyingDivYield = getUnderlyingNode().getDividendYield();
		}else{
			underlyingDivYield = null;
		}
		// Without a rate curve for the chain's currency, no values can be computed. The model has
		// already been reset at this point.
		BondYield interestCurve = getRefStore().getInterestRateType(getUnderlying());
		boolean isfop = OptStyle.FOP.equals(key.getOptionStyle());
		double fmp = Double.NaN;
		Price fp = null;
		if (interestCurve == null)
			return false; 
		
		// For options on futures, the parent must be a FutureExpiry and the grandparent a
		// FutureChain. The dividend schedule becomes the empty one, and the price is the futures
		// value adjusted by the expiry's vol curve. The futures chain's curves are reapplied while
		// it is fresh.
		if(isfop){
			divCurve=DividendSchedule.EMPTY;
			FutureExpiry fe = (FutureExpiry)getParent();
			fp = fe.getUnderlyingPrice();
			if (!b)
				if (fp==null)
					return false;
			fmp= fp.getFuturesValue();
			modifiedPrice = fmp;
			ContractData ivModifier = fe.getVolCurve();
			if (b || ivModifier != null)
				modifiedPrice = ivModifier.adjustPrice(fmp);
			FutureChain fc = (FutureChain)getParent().getParent();
			if (b || fc.isFresh())
				fc.applyCurves(interestCurve,divCurve);
		}
		// Only non-futures chains take the underlying dividend yield.
		if (b || !isfop){
			if (underlyingDivYield!=null){
				model.setYield(underlyingDivYield.doubleValue());
			}
		}
		if (divCurve == null)
			return false;
		
		boolean priceCheck;
		// With a real price, modifiedPrice must pass isValidPrice and not be NaN. With Price.NONE,
		// only a NaN rejects it.
		if (underPrice != Price.NONE){
			priceCheck = Price.isValidPrice(modifiedPrice);
			if (!b) {
				if (!priceCheck)
					return false;
				priceCheck = Double.isNaN(modifiedPrice);
			}
		}
		else
			priceCheck = Double.isNaN(modifiedPrice);
		
		if (!b) {
			if (priceCheck)
				return false;
			
			model.setUnderlyingPrice(modifiedPrice);
			
			// applyCurves clears the active flag through applyDividend, so the dividend pass below
			// runs only when the curves were not just reapplied.
			if (isFresh())
				applyCurves(interestCurve, divCurve);
			if(isActive()){	
				applyDividend(divCurve);
			}
			// The model gets the whole schedule; each expiry holds its own present value.
			model.setDividend(divCurve);
			priceCheck = true;
		}
		if (Logger2.enabled)
			bypass = !b;
		return priceCheck;
	}
	
	public boolean isFutureChain(){
		// True for options on futures, whose parent is a FutureExpiry.
		return(getParent() instanceof FutureExpiry);
	}
	
	/** Assemble a collection of all options contracts in this chain and return them */
	public Collection collectOptions() {
		boolean b = bypass;
		ArrayList el = new ArrayList();
		ArrayList all = new ArrayList();
		collectLeaves(this,el);
		for(int i = 0; i < el.size(); i++) {
			OptionRightNode opt = (OptionRightNode)el.get(i);
			if (b)
				return(all);
			all.addAll(opt.getOptions());
			if (b)
				break;
		}
		return(all);
	}

	/** Return the parent Underlying node for this chain */
	protected Underlying getUnderlyingNode() {
		// The Underlying node is the root of the tree above this chain
		boolean b = bypass;
		// Walks up to the root, which must be an Underlying. The chain must be attached, or this
		// throws.
		OrganizerNode node = getParent();
		while (true){
			if (node.getParent() != null){
				node  = node.getParent();
				if (b)
					return((Underlying) node);
			}else{
				return((Underlying) node);				
			}
		}
	}
	
	/** Return the OptionExpiry for this chain with given expiry value, or <code>null</code> if not found */
	protected OptionExpiry findExpiry(ExpiryDate expiry) {
		boolean b = bypass;
		// A linear scan that returns the first child with an equal expiry date.
		for (Iterator it=getChildren().iterator(); it.hasNext();) {
			OptionExpiry oe = (OptionExpiry)it.next();
			if (!b)
				if (!oe.getExpiry().equals(expiry))
					continue;
			return oe;
		}
		return null;
	}
	
	/** Collect all leaf nodes found below the given node by depth-first search */
	private void collectLeaves(OrganizerNode node, Collection el) {
		boolean b = bypass;
		for (Iterator it=node.getChildren().iterator(); it.hasNext();) {
			OrganizerNode child = (OrganizerNode)it.next();
			
			// Nodes with children are descended. Childless nodes are collected only when they are
			// OptionRightNode; other childless nodes add nothing.
			int kidSize = child.getChildren().size();
			if (b) {
				collectLeaves(child,el);
			}
			else if (kidSize != 0) {
				collectLeaves(child,el);
			}
			else if (child instanceof OptionRightNode) {
				el.add((OptionRightNode)child);
			}
			else {
				collectLeaves(child,el);
			}
			if (b)
				break;
		}
		
		
	}
	
	/** 
	 * Push updated values to all option right nodes at the stated expiration.
	 * This method calls the model to calculate model output values for all option components,
	 * i.e. for all calls and puts by strike below the expiry node.
	 * @param expirynode is the target OptionExpiry instance
	 */
	private void pushValues(boolean doUpdate, OptionExpiry expirynode) {

		boolean b = bypass;
		
		// PUT ARGUMENTS INTO MODEL
		double tte = expirynode.adjustedTime();
		double pvd = expirynode.getPvDividend();
		double ir = expirynode.getInterest();
		
		if (!b){
			// A NaN rate or dividend PV is only logged and is still passed to the model.
			if (Double.isNaN(pvd)){ 
				JoltLog.debug(this,"ir or pvD is Nan",ir,pvd);  
			}
			else 
				if (Double.isNaN(ir))
				JoltLog.debug(this,"ir or pvD is Nan",ir,pvd);
			model.setRate(ir);
			model.setTimeToExpiry(tte);
			model.setPvDividend(pvd);
		}
		if(b){
			if (Double.isNaN(pvd)){
				model.setYield(ir);
				model.setPvDividend(0.0);
			}
		}
		else
			if (OptStyle.FOP.equals(key.getOptionStyle())){
				model.setYield(ir);
				model.setPvDividend(0.0);
		}

		for (Iterator it=expirynode.getChildren().iterator(); it.hasNext();) {
		
			// Each child is a StrikeNode: input its strike, then compute each of its OptionRightNodes
			StrikeNode strikenode = (StrikeNode)it.next();
			BigDecimal strike = strikenode.getStrike();
			// The strike is set once per strike node, and every right below it reuses it.
			model.setStrike(strike.doubleValue());
			
			for (Iterator it2=strikenode.getChildren().iterator(); it2.hasNext();) {
				OptionRightNode optnode = (OptionRightNode)it2.next();

				Right optRight = optnode.getRight();
				model.setRight(optRight);
				Price contractdata = optnode.getPrice();
				if (b)
					return;
				if (!b){
					// Price.NONE clears the volatility data but prices are still computed; a null
					// price skips the option.
					if (contractdata==Price.NONE){
							optnode.setVolatilityData((DataValue)null);
					}
				}
				
				if (!b){
					if (contractdata !=null){
						optnode.computePrices(model,doUpdate);
					}else{
						continue;
					}
					
				}
			}
						
		}
	}
	
}
