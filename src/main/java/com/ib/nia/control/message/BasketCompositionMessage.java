/*
 * Wraps one combo contract along with the time and sender every message has. Its log form holds
 * only the combo's contract id and symbol, written as "id#symbol".
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ComboContract;
import com.ib.nia.control.Controller;

/**
 * A basket's composition, for the contract store and the model tree.
 */
public class BasketCompositionMessage extends Message {

	private final ComboContract combo;

	public BasketCompositionMessage(long time, Controller sender, ComboContract combo) {
		super(time, sender);
		this.combo = combo;
	}

	public ComboContract getComboContract() {
		return combo;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.BasketComposition;
	}

	@Override
	public String serialize() {
		return combo.getConId() + "#" + combo.getSymbol();
	}
}
