package com.ib.nia.model;

/**
 * A model that computes values from the inputs set on it.
 */
public interface ModelCalculator {

	enum ModelType { OPT }

	ModelType getModelType();

	/** Recomputes the model's values; mode 1 computes the greeks too. */
	void recalcForMode(int mode);

	String serialize();
}
