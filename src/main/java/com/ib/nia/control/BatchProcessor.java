package com.ib.nia.control;

import java.util.List;

/**
 * Turns one batch of queued messages into the list that is dispatched.
 */
public interface BatchProcessor {

	List conflate(List msgs);
}
