package com.ib.nia.env;

import com.ib.nia.control.Controller;

/**
 * The sender of the messages a host's MessageDispatcher puts on the engine's input queue.
 */
public class DispatchController implements Controller {

	private final MessageDispatcher dispatcher;
	private final String dbDir;

	public DispatchController(MessageDispatcher dispatcher, String dbDir) {
		this.dispatcher = dispatcher;
		this.dbDir = dbDir;
	}

	public String getName() {
		return "Dispatch:" + dbDir;
	}
}
