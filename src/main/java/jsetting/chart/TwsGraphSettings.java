package jsetting.chart;

/**
 * The settings of one graph of a chart: the contract and the bars it asks for. The query id names
 * the data asked for; the cache key names the graph in the chart cache, which is drawn from that
 * data alone. A graph of a ticker row's contract reads history (not live), from the history data
 * source of the client's database, with no MDB copy and no demo duration of its own.
 */
public class TwsGraphSettings {
    private static final ChartDatabase TWSDB = new ChartDatabase("TWS", "bars");

    private final String m_symbol;
    private final String m_secType;
    private final String m_exchange;
    private final String m_primaryExchange;
    private final String m_barSize;
    private final String m_duration;
    private final String m_account;
    private final MdbSettings m_mdbSettings = new MdbSettings();

    public TwsGraphSettings(String symbol, String secType, String exchange, String primaryExchange,
            String barSize, String duration, String account) {
        m_symbol = symbol;
        m_secType = secType;
        m_exchange = exchange;
        m_primaryExchange = primaryExchange;
        m_barSize = barSize;
        m_duration = duration;
        m_account = account;
    }

    public String getQueryId() {
        return m_symbol + "," + m_secType + "," + m_exchange + "," + m_barSize + "," + m_duration;
    }

    public String getCacheKey() {
        return getQueryId();
    }

    public String getSymbol() {
        return m_symbol;
    }

    public String getSecType() {
        return m_secType;
    }

    public String getExchange() {
        return m_exchange;
    }

    public String getPrimaryExchange() {
        return m_primaryExchange;
    }

    public String getBarSize() {
        return m_barSize;
    }

    public String getDuration() {
        return m_duration;
    }

    public String getAccount() {
        return m_account;
    }

    /** A ticker row's contract names no currency, expiry, right, local symbol, strike, multiplier or conid. */
    public String getCurrency() {
        return null;
    }

    public String getExpiry() {
        return null;
    }

    public String getRight() {
        return null;
    }

    public String getLocalSymbol() {
        return null;
    }

    public String getStrike() {
        return null;
    }

    public String getMultiplier() {
        return null;
    }

    public String getConid() {
        return null;
    }

    public boolean getIncludeExpired() {
        return false;
    }

    public boolean isBidAsk() {
        return false;
    }

    public boolean isLive() {
        return false;
    }

    public boolean isUnrestricted() {
        return false;
    }

    public boolean hasDemoDuration() {
        return false;
    }

    public String getDemoDuration() {
        return null;
    }

    public ChartDataSource getDataSource() {
        return ChartDataSource.HISTORY;
    }

    public ChartDatabase getTWSDB() {
        return TWSDB;
    }

    public MdbSettings getMdbSettings() {
        return m_mdbSettings;
    }
}
