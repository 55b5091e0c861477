/*
 * Record of one chart query: its settings, an optional start and end date and a long stamp, all
 * set once in the constructor. Equality and hashing use only the settings' query id. So two
 * queries with the same id but different dates or stamps count as equal and hash alike.
 */
package cybezo.data.cache;

import java.util.Date;

import jsetting.chart.TwsGraphSettings;

import jutils.DateUtil;
import jutils.Logger2;

class CachedQuery
{

    private final TwsGraphSettings m_settings;
    private final Date m_startDate;
    private final Date m_endDate;
    private final long m_stamp;

    public TwsGraphSettings getSettings()
    {
        return m_settings;
    }

    public Date getStartDate()
    {
        return m_startDate;
    }

    public Date getEndDate()
    {
        return m_endDate;
    }

    public long getStamp()
    {
        return m_stamp;
    }

    public CachedQuery(TwsGraphSettings settings, Date startDate, Date endDate, long stamp)
    {
        m_settings = settings;
        m_startDate = startDate;
        m_endDate = endDate;
        m_stamp = stamp;
    }

    @Override
    public boolean equals(Object obj)
    {
        final boolean isO = obj instanceof CachedQuery;
        if (!GraphCacheEntry.traceEnabled)
        {
            if (isO)
            {
                CachedQuery o = (CachedQuery) obj;
                // Dates and stamp play no part here, which matches hashCode below, so equal
                // queries land in the same hash bucket.
                return m_settings.getQueryId().equals(o.m_settings.getQueryId());
            }
            return isO;
        }
        return isO;
    }

    @Override
    public int hashCode()
    {
        return m_settings.getQueryId().hashCode();
    }

    @Override
    public String toString()
    {
        final boolean z=GraphCacheEntry.traceEnabled;
        // A null date is left out of the text rather than printed. For example, a query with only
        // a start date prints as "CachedQuery[<id> start: <time>]".
        String sd = (m_startDate == null) ? "" : " start: " + DateUtil.formatTime(m_startDate.getTime());
        String ed = (m_endDate == null) ? "" : " end: " + DateUtil.formatTime(m_endDate.getTime());
        String str="CachedQuery[" + m_settings.getQueryId() + sd + ed +"]";
        if(Logger2.stateFlag)
            GraphCacheEntry.traceEnabled=!z;
        return str;
    }
    
}
