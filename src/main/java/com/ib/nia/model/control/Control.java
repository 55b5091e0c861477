package com.ib.nia.model.control;

/**
 * A change to the model tree or the engine that a ModelControlMessage carries to the input queue.
 */
public interface Control {

	void applyToNode();

	String serialize();

	ControlType getType();
}
