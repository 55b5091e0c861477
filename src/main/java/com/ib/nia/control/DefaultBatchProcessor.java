package com.ib.nia.control;

import java.util.List;

/**
 * Dispatches every message of a batch as it came.
 */
public class DefaultBatchProcessor implements BatchProcessor {

	private final MessageQueue queue;

	public DefaultBatchProcessor(MessageQueue queue) {
		this.queue = queue;
	}

	public List conflate(List msgs) {
		return msgs;
	}
}
