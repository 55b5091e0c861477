/*
 * Builds and keeps the volatility model for one option expiry, whose strike nodes each hold call
 * and put right nodes. The constructor fixes the model parameters from the chain's place in the
 * tree and creates the calculation task. requestRefresh and setVolModelInput mark the model stale
 * and schedule or trigger that task. recalculate then works out a forward, collects volatility
 * samples from the right nodes, and chooses between an automatic smile, a model built from
 * supplied input and a stored curve. setUnderlyingPrice and setInterest push changes down to the
 * child nodes.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.price.PricedInstrument;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.control.NiaBaseTime;
import com.ib.nia.model.VolatilitySolver;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.data.OptionModelParams;
import com.ib.nia.model.data.SmileModel;
import com.ib.nia.model.data.SmileSamples;
import com.ib.nia.model.data.VolModel;
import com.ib.nia.model.data.VolModelInput;
import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.model.task.ExpiryTask;
import com.ib.nia.refstore.ChannelMapping;
import com.ib.nia.refstore.RefDataStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/** Holds volatility and does calculations/option modeling for
 * an expiry for a single option chain.
 */
public class OptionExpiry extends ExpiryNode {

	// data
	private VolModel volModel = null;
	
	/**
	 * Supplied model input; when present and the channel is not automatic, recalculate builds the
	 * model from it instead of loading a stored curve.
	 */
	private VolModelInput volModelInput = null;
	
	// model parameters
	private final OptionModelParams modelParams;
	
	/**
	 * Set by requestRefresh or setVolModelInput and cleared at the end of every recalculate call.
	 */
	private boolean needsRefresh = false;
	
	// model calculation task
	private final ExpiryTask task;
	
	// used to get price
	private PricedInstrument underlyingPrice;
	
	private boolean pendingUpdate = false;
	
	public OptionExpiry(ModelOrganizer org, ExpiryDate exp, OptionChain chain) {
		super(org, exp);
		
		ConId undId = chain.getUnderlyingNode().getContract().getConId();
		Currency underCurrency = chain.getUnderlying();
		boolean isFuture = chain.isFutureChain();
		ExpiryDate undExpiry = this.getExpiry();
		
		Currency futCurrency = null;
		// For a futures chain, the chain sits under a FutureExpiry, which in turn sits under a
		// FutureChain; both casts rely on that layout.
		if (isFuture) {
			futCurrency = ((FutureChain)chain.getParent().getParent()).getUnderlying();
		}
		
		ExpiryDate futExpiry = null;
		if (isFuture) {
			futExpiry = ((FutureExpiry)chain.getParent()).getExpiry();
		}
		
		ExStyle exStyle = chain.getExStyle();
		OptStyle optStyle = chain.getOptStyle();
		
		modelParams = new OptionModelParams(undId, undExpiry, underCurrency, isFuture, futCurrency, futExpiry, exStyle, optStyle);
		
		task = new ExpiryTask(this);
	}
	
	@Override
	public void detach() {
		super.detach();
		
		// Cancels this expiry's calculation task once the node is detached.
		task.cancel();
	}
	
	/**
	 * Return the navigational parent.
	 */
	public OptionChain getOption() {
		return (OptionChain) getParent();
	}
	
	/**
	 * Rebuilds the vol model from the current samples when a refresh is needed.
	 */
	public void recalculate() {
		getOption().updateAt(false, this.getExpiry());
		
		RefDataStore ref = getRefStore(); 
		
		// determine if we need to call new volatility solve step with current market data quotes.
		ChannelMapping mapping = ref.getVolCurveChannel(modelParams);
		// With no supplied input and an unassigned channel, a rebuild is forced even if no refresh
		// was requested.
		needsRefresh = needsRefresh || (volModelInput == null && ChannelMapping.UNASSIGNED.equals(mapping));
		
		if (needsRefresh) {
			// determine forward value
			double fwd = Double.NaN;
			// Options on futures take the forward from the future expiry's price, adjusted by its
			// vol curve when one is set; other options take the adjusted spot minus the present
			// value of dividends. With no price available, fwd stays NaN.
			boolean color = OptStyle.FOP.equals(getOption().getOptStyle());
			if (color) { // option on a future, so get the future expiry parent
				FutureExpiry futExpiry = (FutureExpiry)this.getParent().getParent();
				Price currFutPrice = futExpiry.getUnderlyingPrice();
				if (currFutPrice != null) {
					ContractData volCurve = futExpiry.getVolCurve();
					fwd = volCurve == null ? currFutPrice.getFuturesValue() : volCurve.adjustPrice(currFutPrice.getFuturesValue());
				}
			} else {
				Price currUndPrice = getOption().getUnderlyingNode().getPrice();
				
				if (currUndPrice != null) {
					// adjust the underlying value and subtract the dividends to determine the forward value
					ContractData dividends = getOption().getUnderlyingNode().getRecord();
					double undDivValue = dividends == null ? currUndPrice.getSpotValue() : dividends.adjustPrice(currUndPrice.getSpotValue());
					
					fwd = undDivValue - getPvDividend();
				}
			}
			
			if (!Double.isNaN(fwd)) {
				// Grows the forward at the expiry's interest rate over the quantized time and
				// floors it at zero; for example, spot 100, pvDividend 2, interest 0.05 and time
				// 0.5 give 98 times e to the 0.025, about 100.48.
				fwd = Math.max(0, fwd * Math.exp(getInterest() * quantizedTime()));
			}
			
			// build vol samples
			SmileSamples calls = new SmileSamples();
			SmileSamples puts = new SmileSamples();
			calls.reset();
			puts.reset();
			
			// Only right nodes with a non-NaN volatility contribute samples, but every right node
			// is flagged for update.
			for (OrganizerNode strikes : getChildren()) {
				BigDecimal strike = ((StrikeNode)strikes).getStrike();
				
				for (OrganizerNode rightNode : strikes.getChildren()) {
					OptionRightNode node = (OptionRightNode) rightNode;
					
					boolean isCall = Right.CALL.equals(node.getRight());
					if (isCall) {
						if (!Double.isNaN(node.getVolatility())) {
							calls.add(strike, node.getVolatilityData());
						}
					} else if (Right.PUT.equals(node.getRight())) {
						if (!Double.isNaN(node.getVolatility())) {
							puts.add(strike, node.getVolatilityData());
						}
					}
					
					node.setNeedsUpdate(true);
				}
			}
			
			long queueTime = NiaBaseTime.getInstance().getQueueTime();
			// An automatic channel always solves a smile. Otherwise supplied input wins, then a
			// stored curve with the fresh samples attached, and a smile is solved only when no
			// curve is stored.
			if (ChannelMapping.AUTO.equals(mapping)) {
				double[] solution = VolatilitySolver.solve(calls, puts, fwd);
				volModel = new SmileModel(queueTime, modelParams, calls, puts, solution, fwd, VolUnit.PerYear);
				
			} else if (volModelInput != null) {
				volModel = new VolModel(queueTime, modelParams, calls, puts, volModelInput, fwd, VolUnit.PerYear);
				
			} else { // otherwise load the stored curve
				volModel = (VolModel) ref.getVolCurveFor(modelParams, mapping);
				if (volModel != null){
					volModel.setSamples(calls, puts);
				}
				
				// no stored curve, so solve from the samples
				if (volModel == null) {
					double[] solution = VolatilitySolver.solve(calls, puts, fwd);
					volModel = new SmileModel(queueTime, modelParams, calls, puts, solution, fwd, VolUnit.PerYear);
				}
			}
			
			getRefStore().storeVolCurve(volModel);
		}
		// Cleared even when no rebuild ran, so any call to recalculate consumes a pending request.
		needsRefresh = false; // reset
	}

	protected double calcModelPrice(double underlyingPrice) {
		// Gives NaN until a model exists, including after clearModel.
		return volModel == null ? Double.NaN : volModel.evaluate(underlyingPrice);
	}

	public boolean isNeedsRefresh() {
		return needsRefresh;
	}

	public void requestRefresh(boolean yes) {
		// Only a true request schedules the task; false just clears the flag and leaves any
		// scheduled run in place.
		needsRefresh = yes;
		
		if (needsRefresh) {
			task.schedule(8);
		}
	}

	public long getModelTimestamp() {
		return volModel == null ? 0L : volModel.getTimestamp();
	}

	public OptionModelParams getModelParams() {
		return modelParams;
	}

	public VolModel getVolModel() {
		return volModel;
	}

	public ExpiryTask getTask() {
		return task;
	}

	public VolModelInput getVolModelInput() {
		return volModelInput;
	}
	
	public void setVolModelInput(VolModelInput input) {
		if (input != null) {
			input.setUnit(VolUnit.PerYear);
		}
		volModelInput = input;
		
		// recalculate runs here with the flag as it was and clears it; the flag is set again
		// afterwards so the triggered task rebuilds with the new input.
		recalculate();
		
		needsRefresh = true;
		task.trigger();
	}

	public void setPendingUpdate(boolean pendingUpdate) {
		this.pendingUpdate = pendingUpdate;
	}

	public boolean isPendingUpdate() {
		return pendingUpdate;
	}
	
	/**
	 * Returns the underlying price, default is null
	 */
	public PricedInstrument getUnderlyingPrice() {
		return underlyingPrice;
	}

	/** 
	 * @param priceData
	 */
	public void setUnderlyingPrice(PricedInstrument priceData) {
		underlyingPrice = priceData;
		
		// refresh all child nodes
		for (OrganizerNode strike : getChildren()) {
			// Every grandchild must be an OptionRightNode; each one's tasks are notified of the
			// new price.
			for (OrganizerNode opt : strike.getChildren()) {
				OptionRightNode orn = (OptionRightNode)opt;
				orn.notifyTasks();
			}
		}
	}

	// returns the future contract ids for a futures option chain, otherwise the underlying contract id
	public Collection<ConId> getUnderlyingContracts() {
		OptionChain option = getOption();
		ArrayList<ConId> list = new ArrayList<>();
		
		// An options-on-futures chain sits directly under a FutureExpiry, so all of its futures
		// are returned; otherwise the chain's parent must be an Underlying, and its single
		// contract id is returned.
		boolean color = OptStyle.FOP.equals(getOption().getOptStyle());
		if (color) {  // then the chain is a future chain so get the future node
			FutureExpiry futExpiry = (FutureExpiry)option.getParent();
			for (FutureContract fut : futExpiry.getFutures()) {
				list.add(fut.getConId());
			}
			return list;
		}
		
		Underlying undContract = (Underlying) option.getParent();
		list.add(undContract.getContract().getConId());
		
		return list;
	}
	
	public ArrayList getTickValues() {
		ArrayList list = new ArrayList<>();

		// iterate on strikes list
		for (OrganizerNode node : getChildren()) {
			for (OrganizerNode curr : node.getChildren()) {
				// Flattens the options of every right node under every strike into one untyped
				// list.
				list.addAll(((OptionRightNode)curr).getOptions());
			}
		}
		
		return list;
	}
	
	/**
	 * Clear the volModel and its input.
	 */
	public void clearModel() {
		// After clearing, calcModelPrice gives NaN and getModelTimestamp gives 0 until a new model
		// is built.
		volModelInput = null;
		volModel = null;
	}

	@Override
	public void setInterest(double interest) {
		// The interest is stored first, so the strike refreshes below see the new rate.
		super.setInterest(interest);
		
		// refresh all child nodes
		for (OrganizerNode strike : getChildren()) {
			((StrikeNode)strike).refresh();
		}
	}
	
	@Override
	protected void writeXml(XmlType modelType, XmlWriter wri) {
		wri.write("<Expiry");
		wri.attribute("expiry", getExpiry().format());
		
		RefDataStore ref = getRefStore();
		ChannelMapping mapping = ref.getVolCurveChannel(modelParams);
		// Only the AUTO mapping writes Auto; every other mapping, unassigned included, writes
		// Manual.
		wri.attribute("volCurveChannel", ChannelMapping.AUTO.equals(mapping) ? "Auto" : "Manual");
		
		// add model params
		if (XmlType.MODEL_IMAGE.equals(modelType)) {
			if (!Double.isNaN(super.getInterest())) {
				wri.attribute("interest", super.getInterest());
			}
			if (!Double.isNaN(super.getPvDividend())) {
				wri.attribute("pvDividend", super.getPvDividend());
			}
		}
		
		wri.append(">\n");
		// Unlike a future expiry, no contract elements are written here, only the strike children.
		writeChildren(modelType, wri);
		wri.write("</Expiry>\n");
	}
	
}
