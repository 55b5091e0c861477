/*
 * Cache entry for an indicator: the charts drawn for it, the bar series behind them and its spec.
 * While traceEnabled is false, two entries are equal when their chart arrays have the same length,
 * hold the same chart objects slot by slot, and refer to the same spec object. The bar series are
 * not compared.
 */
package cybezo.data.cache;

import com.ib.support.indicator.BarSeries;
import com.ib.support.indicator.IndicatorSpec;

import solleza.freechartbridge.BridgedChart;

import jutils.CacheOwner;

/**
 * a cache entry for one or more indicators
 * 
 */

public class IndicatorCacheEntry extends GraphCacheEntry
{
    private final BridgedChart[] m_charts; // the charts
    private final BarSeries[] m_indicators; // its underlying data objects
    private final IndicatorSpec m_indicatorSpec; // the indicator spec

    public BridgedChart[] getCharts()
    {
        return m_charts;
    }

    public BarSeries[] getIndicators()
    {
        return m_indicators;
    }

    public IndicatorSpec getIndicatorSpec()
    {
        return m_indicatorSpec;
    }

    public IndicatorCacheEntry(CacheOwner owner, BridgedChart[] charts, BarSeries[] indicators, IndicatorSpec indicatorSpec)
    {
        super(owner);
        m_charts = charts;
        m_indicators = indicators;
        m_indicatorSpec = indicatorSpec;
    }

    @Override
    public boolean equals(Object obj)
    {
        final boolean bGE=GraphCacheEntry.traceEnabled;
        boolean isO = obj instanceof IndicatorCacheEntry;
        if (!bGE)
        {
            if (isO)
            {
                IndicatorCacheEntry t = (IndicatorCacheEntry) obj;
                boolean chartsLengthEquals = (m_charts.length == t.m_charts.length);
                boolean chartsEquals = false;
                // Slots are compared by reference, stopping at the first mismatch. For example,
                // arrays {a,b} and {a,c} fail at index 1, while two empty arrays count as
                // matching.
                if (chartsLengthEquals)
                {
                    chartsEquals = true;
                    for (int i = 0; i < m_charts.length; i++)
                    {
                        if (m_charts[i] != t.m_charts[i])
                        {
                            chartsEquals = false;
                            break;
                        }
                    }
                }
                // The spec is compared by identity, so an equal but separate spec object makes the
                // entries unequal.
                boolean specEquals = m_indicatorSpec == t.m_indicatorSpec;
                return chartsLengthEquals && chartsEquals && specEquals;
            }
            return isO;
        }
        return isO;
    }

    @Override
    public String toString()
    {
        // This prints only the spec's runtime class, so two entries for the same indicator type
        // print alike.
        return "" + m_indicatorSpec.getClass();
    }
}
