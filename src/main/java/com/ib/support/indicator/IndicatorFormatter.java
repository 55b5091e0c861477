/*
 * Supplies an indicator's panel and renders a keyed setting as one string or as lines.
 */
package com.ib.support.indicator;

public interface IndicatorFormatter {
	IndicatorPanel getPanel();
	
	String formatValue(String key, IndicatorSettings settings);
	
	String[] formatLines(String key, IndicatorSettings settings);
}
