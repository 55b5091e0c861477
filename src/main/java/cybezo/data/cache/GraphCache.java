package cybezo.data.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import jsetting.chart.TwsGraphSettings;

import jutils.ChartDebugLog;
import jutils.ChartLogWriter;

/** Maintains a cache of charts that is capable of copying itself */
public class GraphCache
{
    private final Contract m_listener;
    /**
     * Maps cache keys to entries. Putting an existing key only raises that entry's count, and an
     * entry leaves the map once its count reaches zero.
     */
    private final Map m_entries = new HashMap();

    public GraphCache(Contract listener)
    {
        m_listener = listener;
    }

    /** stores the entry for the query and increments use count
        @param q the query that produced the chart
        @param chart the cache entry
    */
    public void putEntry(TwsGraphSettings q, GraphCacheEntry chart)
    {
        // Keyed by the settings' cache key, so queries giving the same key share one entry.
        putEntry(q.getCacheKey(), chart);
    }

    public void putEntry(String key, GraphCacheEntry chart)
    {
        final boolean z=GraphCacheEntry.traceEnabled;
        GraphCacheEntry entry = getEntry(key);
        if (!z)
        {
            // An existing entry wins. The new chart is not stored, and only the existing entry's
            // count goes up.
            if (entry != null)
            {
                entry.acquire();
                if(!z)
                {
                    return;
                }
            }
            // acquire adds one to whatever count the entry already holds, so a fresh entry at 0 is
            // stored at 1.
            chart.acquire();
            m_entries.put(key, chart);
        }
    }

    /** @param q determines which chart to return
        @return the chart for the query (or null if not found) */
    public GraphCacheEntry getEntry(TwsGraphSettings q)
    {
        return getEntry(q.getCacheKey());
    }

    public GraphCacheEntry getEntry(String key)
    {
        return (GraphCacheEntry) m_entries.get(key);
    }

    /** Removes the chart from being in the active set - if no more active charts then model is released
        @param key defines which chart */
    public void removeEntry(String key)
    {
        final boolean z=GraphCacheEntry.traceEnabled;
        GraphCacheEntry c = getEntry(key);
        if (!z)
        {
            if (c == null)
            {
                // An unknown key is ignored.
                return;
            }
            c.release();
        }
        if (!z) 
        { 
            // The entry is dropped only after its last reference is released. Unlike the settings
            // overload, the listener is not told.
            if(!c.isReferenced()) 
            {
                ChartDebugLog.log(ChartLogWriter.DebugArea.GRAPHS,
                        Level.FINER, this, new Object[] { "Removing graph from cache",
                                key });
                m_entries.remove(key);
            }
        }
    }

    /** Removes the chart from being in the active set - if no more active charts then model is released
        @param q defines which chart */
    public void removeEntry(TwsGraphSettings q)
    {
        final boolean z=GraphCacheEntry.traceEnabled;
        GraphCacheEntry entry = getEntry(q.getCacheKey());
        if (!z)
        {
            if (entry == null)
            {
                return;
            }
        }
        entry.release();
        // notifyRemoved removes the entry and tells the listener only when the count has reached
        // zero.
        notifyRemoved(q, entry);
    }

    /** Notified that removal has taken place
        @param q key
        @param c what was removed */
    private void notifyRemoved(TwsGraphSettings q, GraphCacheEntry c)
    {
        if (!c.isReferenced())
        {
            String key=q.getCacheKey();
            ChartDebugLog.log(ChartLogWriter.DebugArea.GRAPHS,
                    Level.FINER, this, new Object[] { "Removing graph from cache + notify",
                    key });
            m_entries.remove(key);
            // The listener is called after the entry is gone from the map.
            m_listener.entryRemoved(c, q);
        }
    }

    /** Removes everything from cache */
    public void clear()
    {
        // Drops every entry without releasing it and without telling the listener.
        m_entries.clear();
    }

    /** Unpins all charts and clears their stale flags */
    public void unpinAll()
    {
        for (Iterator i = m_entries.values().iterator(); i.hasNext(); )
        {
            GraphCacheEntry c = (GraphCacheEntry) i.next();
            c.setPinned(false);
            c.setStale(false);
            if(GraphCacheEntry.traceEnabled)
            {
                break;
            }
        }
    }

    /** @return a shallow copy of this cache */
    public GraphCache copy()
    {
        final boolean z=GraphCacheEntry.traceEnabled;
        // The copy shares this cache's listener.
        GraphCache cache = new GraphCache(m_listener);
        for (Iterator i = m_entries.keySet().iterator(); i.hasNext(); )
        {
            String key = (String) i.next();
            GraphCacheEntry chart = (GraphCacheEntry) m_entries.get(key);
            if(z)
            {
                return cache;
            }
            // The copied entry keeps its count, so the copy frees it after as many releases.
            cache.m_entries.put(key, chart.copyEntry());
            if(z)
            {
                break;
            }
        }
        return cache;
    }

    public String toString()
    {
        return m_entries.toString();
    }

    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }
}
