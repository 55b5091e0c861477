/*
 * Describes the Williams Oscillator indicator to the plugin framework. Its values lie between -100
 * and 0, and its settings come from an MaConfig keyed "Williams_Osc". The same key looks up the
 * localized name, and the computing class is WilliamsOscillatorIndicator, given by its fully
 * qualified class name.
 */
package com.ib.indicators.williams;

import com.ib.indicators.ma.IndicatorPlugin;
import com.ib.support.indicator.IndicatorConfig;
import com.ib.support.indicator.ValueRange;

import ji18n.Language;

/**
 * Indicator definition for the Williams Oscillator.
 */
public class WilliamsOscillator extends IndicatorPlugin {
    @Override
    public ValueRange getValueRange() {
        return new ValueRange(-100.0, 0.0);
    }

    public IndicatorConfig createConfig() {
        return new com.ib.indicators.ma.MaConfig("Williams_Osc");
    }

    public String getLocalizedName() {
        return Language.getString("Williams_Osc");
    }

    public String getShortName() {
        return SHORT_NAME;
    }

    public String getDescription() {
        return "Williams Oscillator";
    }

    public String getClassName() {
        return WilliamsOscillatorIndicator.class.getName();
    }

    private static final String SHORT_NAME = "Will R%";
    public static int flag;
}
