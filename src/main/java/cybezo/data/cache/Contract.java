package cybezo.data.cache;

import jsetting.chart.TwsGraphSettings;

/**
 * Told by GraphCache when the last reference to an entry is released.
 */
public interface Contract
{
    void entryRemoved(GraphCacheEntry entry, TwsGraphSettings settings);
}
