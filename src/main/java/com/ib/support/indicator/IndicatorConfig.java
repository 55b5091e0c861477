/*
 * Describes one indicator: id, names and text, overlay flag, formatter, visibility, input anchors,
 * output segments, help key, value range, default value and version.
 */
package com.ib.support.indicator;

public interface IndicatorConfig {
	String getId();

	String getName();

	String getCategory();

	String getDescription();
	
	boolean isOverlay();

	IndicatorFormatter getSettings();

	boolean isVisible();

	Anchor[] getInputs();

	Segment[] getOutputs();

	String getHelpKey();

	ValueRange getRange();

	double getDefaultValue();

	String getVersion();

}
