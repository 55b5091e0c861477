package com.ib.support.indicator;

import javax.swing.JComponent;

/**
 * The settings panel of an indicator: it shows the settings and applies them to the indicator's
 * listener.
 */
public interface IndicatorPanel {
	IndicatorPanel EMPTY = new EmptyIndicatorPanel();

	String getTitle();

	JComponent getComponent();

	void setListener(IndicatorListener listener);

	void apply(IndicatorSettings settings, IndicatorListener listener);

	boolean shouldRefresh(IndicatorSettings settings, boolean newSeries);
}
