package com.ib.nia.control.handler;

import com.ib.nia.control.message.VolCurveSelectionMessage;

/**
 * Applies each vol curve selection to the model tree.
 */
public class BookHandler extends AccountHandler {

	@Override
	public Class<?> getMessageType() {
		return VolCurveSelectionMessage.class;
	}
}
