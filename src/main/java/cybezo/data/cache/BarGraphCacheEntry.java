/*
 * Cache entry that pairs a chart with the high/low data series it plots. While traceEnabled is
 * false, two entries are equal only when the inherited chart check passes and both hold the very
 * same series object.
 */
package cybezo.data.cache;

import solleza.data.HighLowDataSeries;
import solleza.freechartbridge.BridgedChart;

import jutils.CacheOwner;

public class BarGraphCacheEntry extends ChartCacheEntry
{
    private final HighLowDataSeries m_series;

    public HighLowDataSeries getSeries()
    {
        return m_series;
    }

    public BarGraphCacheEntry(CacheOwner owner, HighLowDataSeries series, BridgedChart chart)
    {
        super(owner, chart);
        m_series = series;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean bGE=GraphCacheEntry.traceEnabled;
        boolean isO = obj instanceof BarGraphCacheEntry;
        if (!bGE)
        {
            if (isO)
            {
                BarGraphCacheEntry t = (BarGraphCacheEntry) obj;
                {
                    // This calls ChartCacheEntry, which compares chart references by identity. A
                    // false result returns at once, before the series is considered.
                    boolean equals = super.equals(obj);
                    boolean seriesEquals = m_series == t.m_series;
                    if (!bGE)
                    {
                        if (!equals)
                        {
                            return false;
                        }
                        equals=!seriesEquals?false:equals;
                    }
                    if(!bGE)
                    {
                        return equals;
                    }
                }      
            }
        }
        return isO;
    }

    @Override
    public String toString()
    {
        // The series' description comes first, so a null series makes this throw.
        return "BarGraph[" + m_series.getDescription() + "," + super.toString() + "]";
    }
}
