package com.ib.nia.service;

/**
 * Sets how often the engine's service tasks run.
 */
public interface ServicePacingControlIf {

	/** GLOBAL is the input queue's timed-task interval; IV and VOLCURVE pace their tasks. */
	enum PacingType { GLOBAL, IV, VOLCURVE }

	void setPacing(PacingType type, long interval);

	long getPacing(PacingType type);
}
