package com.ib.indicators.williams;

import com.ib.support.indicator.BarSeries;
import com.ib.support.indicator.IndicatorSpec;
import com.ib.support.indicator.IndicatorUtil;
import com.ib.support.indicator.MutableBarSeries;

/**
 * Williams %R over the last PERIOD bars: -100 * (highest high - close) / (highest high - lowest
 * low), from -100 (close at the low) to 0 (close at the high). The bars before the first full
 * period, and a period whose high equals its low, get an unset value.
 */
public class WilliamsOscillatorIndicator implements IndicatorSpec {
    public static final int PERIOD = 14;

    public void compute(BarSeries bars, MutableBarSeries out) {
        out.clear();
        for (int i = 0; i < bars.getCount(); i++) {
            double value = IndicatorUtil.UNSET_VALUE;
            if (i >= PERIOD - 1) {
                double high = bars.getHigh(i);
                double low = bars.getLow(i);
                for (int j = i - PERIOD + 1; j < i; j++) {
                    high = Math.max(high, bars.getHigh(j));
                    low = Math.min(low, bars.getLow(j));
                }
                if (high > low) {
                    value = -100.0 * (high - bars.getClose(i)) / (high - low);
                }
            }
            out.addPoint(bars.getTimestamp(i), value);
        }
    }
}
