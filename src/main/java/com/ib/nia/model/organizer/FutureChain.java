package com.ib.nia.model.organizer;

import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.model.organizer.XmlValidation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A FutureChain is the level just below Underlying in ModelOrganizer.
 * It is keyed by its underlying Currency.
 */
public class FutureChain extends IntermediateNode {

	private final UnderlyingKey key;
	
	// CONSTRUCTORS
	
	public FutureChain(ModelOrganizer manager, Currency underlying) {
		super(manager);
		key = new UnderlyingKey(underlying);
	}
	
	public FutureChain(ModelOrganizer manager, UnderlyingKey key) {
		super(manager);
		this.key = key;
	}
	
	// OVERRIDES
	
	@Override public Object getKey() {
		return key;
	}
	
	/** 
	 * Write a state-image to XML output 
	 */
	@Override protected void writeXml(XmlType type, XmlWriter xml) {
		xml.write("<FutChain");
		xml.writeAttribute("currency",key.getUnderlying().toString());
		xml.writeRaw(">\n");
		writeChildren(type, xml);
		xml.write("</FutChain>\n");
	}
	
	// ACCESSORS
	
	/** Return the underlying for this chain */
	public Currency getUnderlying() {return key.getUnderlying();}
	
	// CRITICAL UPDATES
	
	/**
	 * Mark this chain fresh if the given currency is its underlying.
	 */
	public void onUnderlyingUpdate(Currency underlying) {
		// A null currency throws. A match only sets the fresh flag; OptionChain.computeValues
		// reapplies the curves while the flag is set.
		if (underlying.equals(getUnderlying())) {
			this.setFresh(true);
		}
	}

	/** Does nothing for futures chains */
	public void onActiveChange(boolean isactive) { }

	/** Assemble a collection of all futures contracts in this chain and return them */
	public Collection collectContracts() {
		boolean b = bypass;
		ArrayList all = new ArrayList();
		
		for (Iterator it=getChildren().iterator(); it.hasNext();) {
			// Children must be FutureExpiry nodes; contracts come out in expiry-key order.
			FutureExpiry expiry = (FutureExpiry)it.next();
			if (b)
				return(all);
			all.addAll(expiry.getFutures());
			if (b)
				break;
		}
		return(all);
	}
}
