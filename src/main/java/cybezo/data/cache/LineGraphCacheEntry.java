/*
 * Cache entry holding a main chart, passed to ChartCacheEntry, plus an array of further charts.
 * While traceEnabled is false, equality needs the same main chart and the very same array object.
 * Arrays with equal contents but separate instances do not match.
 */
package cybezo.data.cache;

import solleza.freechartbridge.BridgedChart;

import jutils.CacheOwner;

public class LineGraphCacheEntry extends ChartCacheEntry
{
    private final BridgedChart[] m_charts;

    public BridgedChart[] getCharts()
    {
        return m_charts;
    }

    public LineGraphCacheEntry(CacheOwner owner, BridgedChart[] charts, BridgedChart chart)
    {
        super(owner, chart);
        m_charts = charts;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean bGE=GraphCacheEntry.traceEnabled;
        boolean isO = obj instanceof LineGraphCacheEntry;
        if (!bGE)
        {
            if (isO)
            {
                LineGraphCacheEntry t = (LineGraphCacheEntry) obj;
                {
                    boolean equals = super.equals(obj);
                    boolean chartsEquals = m_charts == t.m_charts;
                    if (!bGE)
                    {
                        if (!equals)
                        {
                            return false;
                        }
                        equals=!chartsEquals?false:equals;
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
        // The text uses the first chart's name, so an empty charts array throws
        // ArrayIndexOutOfBoundsException here.
        return "LineGraph[" + m_charts[0].getName() + "," + super.toString() + "]";
    }
}
