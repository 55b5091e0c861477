package com.ib.nia.control.message;

import com.ib.nia.control.Controller;
import com.ib.nia.model.control.Control;

/**
 * A control to apply to the model tree (vol curve input, pacing, subscriptions).
 */
public class ModelControlMessage extends Message {

	private final Control control;

	public ModelControlMessage(long time, Controller sender, Control control) {
		super(time, sender);
		this.control = control;
	}

	public Control getControl() {
		return control;
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.ModelControl;
	}

	@Override
	public String serialize() {
		return control.getType() + "#" + control.serialize();
	}
}
