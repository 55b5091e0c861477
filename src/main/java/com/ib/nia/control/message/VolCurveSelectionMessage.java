/*
 * Has the same content and log form as ModelControlMessage but is a distinct class with its own
 * name, so handlers matched by exact class see it separately.
 */
package com.ib.nia.control.message;

import com.ib.nia.control.Controller;
import com.ib.nia.model.control.Control;

/**
 * A service's selection of an expiry's vol curve.
 */
public class VolCurveSelectionMessage extends ModelControlMessage {

	public VolCurveSelectionMessage(long time, Controller sender, Control control) {
		super(time, sender, control);
	}

	@Override
	public MsgName getMsgName() {
		return MsgName.VolCurveSelection;
	}
}
