package com.ib.support.indicator;

/**
 * An indicator that the registry creates from its bound class: it computes its values over a
 * bar series into the output series the chart hands it.
 */
public interface IndicatorSpec {
	void compute(BarSeries bars, MutableBarSeries out);
}
