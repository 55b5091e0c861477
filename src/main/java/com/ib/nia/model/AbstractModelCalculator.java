package com.ib.nia.model;

import java.util.Properties;

/**
 * Base of the models: their type, and the properties they are written with.
 */
public abstract class AbstractModelCalculator implements ModelCalculator {

	private static final String TYPE_KEY = "type";

	private final ModelType type;

	protected AbstractModelCalculator(ModelType type) {
		this.type = type;
	}

	public ModelType getModelType() {
		return type;
	}

	protected void fillProperties(Properties props) {
		props.setProperty(TYPE_KEY, type.name());
	}
}
