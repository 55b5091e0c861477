package com.ib.nia.control;

/**
 * A party that sends or receives messages on the engine's queues; the queues log it by name.
 */
public interface Controller {

	String getName();
}
