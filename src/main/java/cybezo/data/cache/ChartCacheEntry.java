/*
 * Cache entry that holds one bridged chart. While traceEnabled is false, two entries are equal
 * only when they hold the same chart instance, compared by reference.
 */
package cybezo.data.cache;

import solleza.freechartbridge.BridgedChart;

import jutils.CacheOwner;

public class ChartCacheEntry extends GraphCacheEntry
{

    private final BridgedChart m_chart;

    public BridgedChart getChart()
    {
        return m_chart;
    }

    public ChartCacheEntry(CacheOwner owner, BridgedChart chart)
    {
        super(owner);
        m_chart = chart;
    }

    @Override
    public boolean equals(Object obj)
    {
        final boolean z=GraphCacheEntry.traceEnabled;
        boolean isO = obj instanceof ChartCacheEntry;
        if (!z)
        {
            if (isO)
            {
                ChartCacheEntry s = (ChartCacheEntry) obj;
                return m_chart == s.m_chart;
            }
            return isO;
        }
        return isO;
    }
}
