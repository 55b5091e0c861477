/*
 * Indicator description that is also a formatter, with getters like those of IndicatorConfig plus
 * a short name.
 */
package com.ib.support.indicator;

public interface IndicatorInfo extends IndicatorFormatter {
    /**
     * Equals Double.MAX_VALUE, the same marker as IndicatorUtil.UNSET_VALUE.
     */
    double UNSET_VALUE = 1.7976931348623157E308D;

    String getId();

    String getName();

    String getShortName();

    boolean isOverlay();

    Anchor[] getInputs();

    Segment[] getOutputs();

    String getDescription();

    ValueRange getRange();

    double getDefaultValue();

    String getCategory();
}
