package com.ib.nia.service;

/**
 * Told when an expiry's vol curve changes.
 */
public interface VolChangeListener {

	void onNavVolChanged(VolChangeEvent event);
}
