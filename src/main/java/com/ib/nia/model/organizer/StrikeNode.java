package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.OptionContract;
import com.ib.nia.model.organizer.XmlValidation.XmlType;

import java.math.BigDecimal;

/**
 * A strike of an expiry: its children are the call and put nodes of the strike.
 */
public class StrikeNode extends OrganizerNode {

	private final BigDecimal strike;

	public StrikeNode(ModelOrganizer organizer, BigDecimal strike) {
		super(organizer);
		this.strike = strike;
	}

	@Override
	public Object getKey() {
		return strike;
	}

	public BigDecimal getStrike() {
		return strike;
	}

	public OptionRightNode getRightState(OptionContract.Right right) {
		return (OptionRightNode)getChild(right);
	}

	public void addRightState(OptionRightNode node) {
		addChild(node);
	}

	/** Refreshes the call and put of the strike. */
	public void refresh() {
		for (OrganizerNode node : getChildren())
			((OptionRightNode)node).refresh();
	}

	@Override
	protected void writeXml(XmlType type, XmlWriter xml) {
		xml.write("<Strike");
		xml.writeAttribute("strike", strike.toPlainString());
		xml.append(">\n");
		writeChildren(type, xml);
		xml.write("</Strike>\n");
	}
}
