package jsetting.chart;

import java.awt.Component;

/**
 * The settings of a chart window: its queries go through the API, over regular trading hours,
 * neither streaming nor bid/ask; a demo session's chart is demo-limited.
 */
public class TwsChartSettings {
    private final Component frame;
    private final boolean demoLimited;

    public TwsChartSettings(Component frame, boolean demoLimited) {
        this.frame = frame;
        this.demoLimited = demoLimited;
    }

    public Component getFrame() {
        return frame;
    }

    public boolean isDemoLimited() {
        return demoLimited;
    }

    public boolean isStreaming() {
        return false;
    }

    public boolean isBidAsk() {
        return false;
    }

    public boolean isApi() {
        return true;
    }

    public boolean isFtgui() {
        return false;
    }

    public boolean isAlgoTrader() {
        return false;
    }

    public boolean isIfree() {
        return false;
    }

    public boolean getUseRth() {
        return true;
    }

    public boolean isUnrestricted() {
        return false;
    }
}
