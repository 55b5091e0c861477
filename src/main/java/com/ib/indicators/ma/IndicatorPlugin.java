package com.ib.indicators.ma;

import com.ib.support.indicator.IndicatorConfig;
import com.ib.support.indicator.ValueRange;

/**
 * A plug-in as the registry takes it in: the config it creates is bound under the config's id,
 * and the class named by getClassName computes the indicator.
 */
public abstract class IndicatorPlugin {
    public abstract ValueRange getValueRange();

    public abstract IndicatorConfig createConfig();

    public abstract String getLocalizedName();

    public abstract String getShortName();

    public abstract String getDescription();

    public abstract String getClassName();
}
