package nia;

import feature.dividends.DividendObserver;
import feature.dividends.DividendUpdate;

/** Hands each new spec of the observed update back to its dividend listener. */
class DividendRelay implements DividendObserver {

	final DividendListener	listener;
	final DividendUpdate	update;

	DividendRelay(DividendListener listener, DividendUpdate update) {
		this.listener	= listener;
		this.update		= update;
	}

	public void onUpdate(DividendUpdate changed) {
		listener.onDividend(changed);
	}
}
