/*
 * Do-nothing panel with an empty title and a null component; setListener and apply ignore their
 * arguments.
 */
package com.ib.support.indicator;

import javax.swing.JComponent;

class EmptyIndicatorPanel implements IndicatorPanel {

	public String getTitle() {
		return "";
	}

	public JComponent getComponent() {
		return null;
	}

	public void setListener(IndicatorListener listener) {}


	public void apply(IndicatorSettings settings, IndicatorListener listener) {}

	/**
	 * Always returns true, so callers refresh every time.
	 */
	public boolean shouldRefresh(IndicatorSettings settings, boolean newSeries) {
		return true;
	}
}
