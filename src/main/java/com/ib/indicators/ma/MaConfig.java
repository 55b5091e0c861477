package com.ib.indicators.ma;

import com.ib.support.indicator.Anchor;
import com.ib.support.indicator.IndicatorConfig;
import com.ib.support.indicator.IndicatorFormatter;
import com.ib.support.indicator.IndicatorUtil;
import com.ib.support.indicator.Segment;
import com.ib.support.indicator.ValueRange;

import ji18n.Language;

/**
 * The config of a plug-in, known by its id alone: the id is also the key of its name in the
 * language bundle. Range and default value are unset, and it has no settings panel.
 */
public class MaConfig implements IndicatorConfig {
    private final String id;

    public MaConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return Language.get(id);
    }

    public String getCategory() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public boolean isOverlay() {
        return false;
    }

    public IndicatorFormatter getSettings() {
        return null;
    }

    public boolean isVisible() {
        return true;
    }

    public Anchor[] getInputs() {
        return new Anchor[0];
    }

    public Segment[] getOutputs() {
        return new Segment[0];
    }

    public String getHelpKey() {
        return id;
    }

    public ValueRange getRange() {
        return ValueRange.EMPTY;
    }

    public double getDefaultValue() {
        return IndicatorUtil.UNSET_VALUE;
    }

    public String getVersion() {
        return null;
    }
}
