/*
 * Keeps the future contracts listed for one futures expiry, the latest price that serves as the
 * underlying for options beneath it, and an optional vol curve that option expiries use to adjust
 * that price. updatePrice settles the price, pushes it to every linked organizer and then
 * refreshes each option right node found below this node. writeXml emits the expiry element, its
 * futures and then its children.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.price.Price;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.model.data.ContractData;
import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.osa.OsaDelegateOrganizer;
import com.ib.nia.refstore.RefDataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Corresponds to a futures expiry within a future chain.
 * Holds the futures for this expiry.
 */
public class FutureExpiry extends ExpiryNode {

	// data
	private final Set<FutureContract> futures = new HashSet<>();
	
	/**
	 * Read by option expiries under this node to adjust the futures value before it becomes a
	 * forward; null means the value is used unadjusted.
	 */
	private ContractData volCurve;
	
	/**
	 * Stays null until updatePrice receives or finds a price.
	 */
	private Price underlyingPrice;
	
	public FutureExpiry(ModelOrganizer org, ExpiryDate exp) {
		super(org, exp);
	}

	/** 
	 * Add a future contract. 
	 */
	public void addOption(FutureContract fut) {
		futures.add(fut);
	}

	public void removeFuture(FutureContract fut) {
		futures.remove(fut);
	}

	public void updatePrice(Price p) {
		// update price from store
		if (p == null || p == Price.EMPTY) {
			RefDataStore ref = getRefStore();
			for (FutureContract fut : futures) {
				if (!ref.isUnpriced(fut.getConId())) {
					Price storePrice = ref.getPrice(fut.getConId());
					if (storePrice != null) {
						underlyingPrice = storePrice;
						break;
					}
				}
			}
		} else {
			underlyingPrice = p;
		}
		
		// notify linked organizers
		for (OrganizerNode L : this.getLinks()) {
			((OsaDelegateOrganizer) L).updatePrice(underlyingPrice);
		}
		
		// refresh instruments
		ArrayList<OptionRightNode> list = new ArrayList<>();
		// Right nodes are gathered first and refreshed afterwards, so each one sees the price
		// already stored and pushed to the links.
		collectInstruments(this, list);
		
		for (OptionRightNode rn : list) {
			rn.refresh();
		}
	}

	@Override
	protected void writeXml(XmlType modelType, XmlWriter wri) {
		wri.write("<FutExpiry");
		wri.attribute("expiry", getExpiry().format());
		
		// add model params
		if (XmlType.MODEL_IMAGE.equals(modelType)) {
			// Interest and pvDividend are written only for model images, and only when they are
			// not NaN.
			if (!Double.isNaN(super.getInterest())) {
				wri.attribute("interest", super.getInterest());
			}
			if (!Double.isNaN(super.getPvDividend())) {
				wri.attribute("pvDividend", super.getPvDividend());
			}
		}
		
		wri.append(">\n");
		writeFutures(wri);
		writeChildren(modelType, wri);
		wri.write("</FutExpiry>\n");
	}
	
	private void writeFutures(XmlWriter wri) {
		wri.indent();
		// Elements follow HashSet iteration order, so the order of futures in the output is not
		// fixed.
		for (FutureContract fut : futures) {
			wri.write("<Future");
			wri.attribute("conid", fut.getConId().toString());
			wri.append(">");
			wri.append("</Future>\n");
		}
		wri.unindent();
	}
	
	/*
	 * collects the option right nodes under the specified parent
	 */
	private void collectInstruments(OrganizerNode parent, Collection<OptionRightNode> coll) {
		// process child nodes
		for (OrganizerNode node : parent.getChildren()) {
			// Nodes with children are descended into; a childless node is collected only when it
			// is an OptionRightNode, so other leaves are skipped.
			if (node.getChildren().size() != 0 || node instanceof OptionRightNode) {
				if (node.getChildren().size() == 0) {
					coll.add((OptionRightNode)node);
				} else {
					collectInstruments(node, coll);
				}
			}
		}
	}

	/**
	 * Returns the underlying price, default is null
	 */
	public Price getUnderlyingPrice() {
		return underlyingPrice;
	}
	
	/**
	 * Gets the futures list.
	 */
	public Set<FutureContract> getFutures() {
		// Returns the live set, so changes the caller makes affect this expiry directly.
		return futures;
	}

	public ContractData getVolCurve() {
		return volCurve;
	}

	public void setVolCurve(ContractData curve) {
		volCurve = curve;
	}
	
}
