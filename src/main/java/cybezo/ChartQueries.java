package cybezo;

import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import cybezo.data.cache.BarGraphCacheEntry;
import cybezo.data.cache.Contract;
import cybezo.data.cache.GraphCache;
import cybezo.data.cache.GraphCacheEntry;

import jclient.ClientSession;

import jfix.FixFields;

import jsetting.chart.TwsChartSettings;
import jsetting.chart.TwsGraphSettings;

import jutils.Logger2;

import solleza.data.HighLowDataSeries;
import solleza.freechartbridge.BridgedChart;
import solleza.xml.CancelQuery;
import solleza.xml.PortfolioSnapshot;
import solleza.xml.Query;
import solleza.xml.QueryBuilder;
import solleza.xml.QueryListXml;

/**
 * The session's chart data: the chart cache, shared by the chart windows. A window whose graph
 * is not cached asks the server for its history (a query list as XML in a 'W' message); the bars
 * that answer fill the cache entry, which each window holds until it closes. When the last holder
 * lets go, the cache tells this listener, which cancels the graph's query.
 */
public class ChartQueries implements Contract {
    private final GraphCache cache = new GraphCache(this);
    private final QueryBuilder builder = new QueryBuilder(0);
    /** The windows waiting for the answer to a query, by query id. */
    private final Map<String, ChartWindow> pending = new ConcurrentHashMap<String, ChartWindow>();
    /** The query id of each cached graph, by cache key. */
    private final Map<String, String> queryIds = new ConcurrentHashMap<String, String>();
    private int nextId;

    public GraphCache getCache() {
        return cache;
    }

    /** Draws the graph from the cache, holding its entry, or asks for its history. On the event thread. */
    void open(ChartWindow window, TwsGraphSettings settings) {
        GraphCacheEntry entry = cache.getEntry(settings);
        if (entry != null) {
            cache.putEntry(settings, entry);
            window.draw((BarGraphCacheEntry) entry);
            return;
        }
        ClientSession session = ClientSession.getInstance();
        Vector queries = builder.buildQueries(builder.buildRequest(settings, settings.getSymbol(), ++nextId), settings,
                new TwsChartSettings(window, session.isDemo()), null, null, false, 0, 0, PortfolioSnapshot.NONE, true);
        pending.put(((Query) queries.get(0)).getId(), window);
        session.getConnection().sendMessage(new QueryListXml(queries, 'W'));
    }

    /** Lets go of the window's graph. On the event thread. */
    void close(ChartWindow window, TwsGraphSettings settings) {
        for (Map.Entry<String, ChartWindow> e : pending.entrySet()) {
            if (pending.remove(e.getKey(), window)) {
                cancel(e.getKey());
            }
        }
        if (window.isDrawn()) {
            cache.removeEntry(settings);
        }
    }

    /** The bars that answer a query go into the cache, and to the window that asked. */
    public void onHistory(FixFields answer) {
        final String id = answer.getField(11);
        final HighLowDataSeries bars = new HighLowDataSeries(id);
        String text = answer.getField(58);
        for (String bar : text == null ? new String[0] : text.split(";")) {
            String[] v = bar.split(" ");
            bars.addBar(Long.parseLong(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]),
                    Double.parseDouble(v[3]), Double.parseDouble(v[4]), Double.parseDouble(v[5]));
        }
        Logger2.runLater(() -> {
            ChartWindow window = pending.remove(id);
            if (window == null) {
                return;
            }
            TwsGraphSettings settings = window.getSettings();
            String first = queryIds.putIfAbsent(settings.getCacheKey(), id);
            if (first != null && !first.equals(id)) {
                cancel(id);
            }
            cache.putEntry(settings, new BarGraphCacheEntry(null, bars, new BridgedChart(settings.getSymbol(), bars)));
            window.draw((BarGraphCacheEntry) cache.getEntry(settings));
        });
    }

    /** The graph's last holder let go: its query is cancelled. */
    public void entryRemoved(GraphCacheEntry entry, TwsGraphSettings settings) {
        String id = queryIds.remove(settings.getCacheKey());
        if (id != null) {
            cancel(id);
        }
    }

    private void cancel(String id) {
        ClientSession.getInstance().getConnection().sendMessage(
                new QueryListXml(Collections.singletonList(new CancelQuery(id)), 'W'));
    }
}
