/*
 * Checks that GraphCache counts references to its entries. A second putEntry for settings already
 * cached adds a reference to the entry already stored. removeEntry drops one reference and frees
 * the entry only when none are left, and the listener given to the constructor is then called with
 * the freed entry and its settings. A copy of the cache holds references of its own, so freeing an
 * entry in the copy leaves the original's entry in place.
 */
package cybezo.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import jsetting.chart.TwsGraphSettings;
import solleza.data.HighLowDataSeries;
import solleza.freechartbridge.BridgedChart;

public class GraphCacheTest {
    private final List<Object[]> removed = new ArrayList<>();
    /**
     * The listener records every freed entry and its settings, so the tests can count removals and
     * check which objects were passed.
     */
    private final GraphCache cache = new GraphCache((entry, settings) -> removed.add(new Object[] { entry, settings }));

    private static BarGraphCacheEntry barsOf(String symbol) {
        HighLowDataSeries bars = new HighLowDataSeries(symbol);
        bars.addBar(0, 10, 11, 9, 10.5, 100);
        bars.addBar(60000, 10.5, 12, 10, 11.5, 200);
        // Each entry holds a two-bar series, one minute apart, and a chart built over that same
        // series.
        return new BarGraphCacheEntry(null, bars, new BridgedChart(symbol, bars));
    }

    private static TwsGraphSettings settingsOf(String symbol) {
        return new TwsGraphSettings(symbol, "STK", "SMART", null, "1 min", "1 D", null);
    }

    /** Two contracts' charts keep two entries; the last close of one frees it and tells the listener. */
    @Test
    public void closingTheLastPageOfAContractFreesItsEntry() {
        TwsGraphSettings ibm = settingsOf("IBM");
        TwsGraphSettings msft = settingsOf("MSFT");
        BarGraphCacheEntry ibmBars = barsOf("IBM");
        cache.putEntry(ibm, ibmBars);
        cache.putEntry(msft, barsOf("MSFT"));
        // The new entry passed here is not stored. The first entry's count goes to 2 instead.
        cache.putEntry(ibm, barsOf("IBM")); // a second page of IBM shares the first entry
        assertEquals(2, ibmBars.getRefCount());

        // The first remove only lowers the count to 1, so the entry stays in the cache and the
        // listener is not called.
        cache.removeEntry(ibm);
        assertSame(ibmBars, cache.getEntry(ibm));
        assertEquals(0, removed.size());

        cache.removeEntry(ibm);
        assertNull(cache.getEntry(ibm));
        assertNotNull(cache.getEntry(msft));
        assertEquals(1, removed.size());
        assertSame(ibmBars, removed.get(0)[0]);
        assertSame(ibm, removed.get(0)[1]);
    }

    /** A copy holds its entries as often as the cache it was copied from, and frees them as often. */
    @Test
    public void aCopiedCacheFreesItsEntries() {
        TwsGraphSettings ibm = settingsOf("IBM");
        cache.putEntry(ibm, barsOf("IBM"));
        GraphCache copy = cache.copy();
        assertEquals(1, copy.getEntry(ibm).getRefCount());

        // Removing the copy's only reference frees the entry in the copy and calls the listener
        // both caches share, while the original still holds its own reference.
        copy.removeEntry(ibm);
        assertNull(copy.getEntry(ibm));
        assertEquals(1, removed.size());
        assertNotNull(cache.getEntry(ibm));
    }
}
