package jsetting.chart;

/**
 * The settings of one graph of a chart: the contract and the bars it asks for. The query id names
 * the data asked for; the cache key names the graph in the chart cache, which is drawn from that
 * data alone.
 */
public class TwsGraphSettings {
    private final String m_symbol;
    private final String m_secType;
    private final String m_exchange;
    private final String m_barSize;
    private final String m_duration;

    public TwsGraphSettings(String symbol, String secType, String exchange, String barSize, String duration) {
        m_symbol = symbol;
        m_secType = secType;
        m_exchange = exchange;
        m_barSize = barSize;
        m_duration = duration;
    }

    public String getQueryId() {
        return m_symbol + "," + m_secType + "," + m_exchange + "," + m_barSize + "," + m_duration;
    }

    public String getCacheKey() {
        return getQueryId();
    }
}
