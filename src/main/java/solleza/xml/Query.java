/*
 * Holds one history request as plain fields that the chart code fills through setters before it
 * goes out in a query list, with its id coming from BaseQuery. applyRange is the only method with
 * logic: it takes the bar size and the time window from the graph settings, and every other member
 * is a plain accessor. Contract details such as strike, multiplier and conid stay as text, so
 * nothing here parses or checks a number.
 */
package solleza.xml;

import java.util.Date;

import jsetting.chart.ChartDataSource;
import jsetting.chart.TwsChartSettings;
import jsetting.chart.TwsGraphSettings;

import jutils.DateUtil;

/**
 * A history query: the contract, the bars (size, and a range of start, end and duration, times
 * as "yyyyMMdd HH:mm:ss", a duration as "count unit" such as "1 D"), and where they are read.
 * Written to XML field by field; the data source is the client's own and is not written.
 */
public class Query extends BaseQuery {
    /**
     * Changed only through setStreaming; applyRange does not set it.
     */
    private boolean streaming;
    private String bidAsk;
    private String symbol;
    private String exchange;
    private String primaryExchange;
    private String currency;
    private String secType;
    private String expiry;
    private String right;
    private String localSymbol;
    /**
     * Stored as given, so "100.5" and "100.50" stay different texts.
     */
    private String strike;
    private String multiplier;
    /**
     * Kept as text, unlike the ConId the risk code uses.
     */
    private String conid;
    private String source;
    /**
     * transient keeps it out of Java serialization, so a deserialized query has it null until
     * setDataSource is called again.
     */
    private transient ChartDataSource dataSource;
    private boolean useRth;
    private boolean includeExpired;
    /**
     * Null until setTableName; nothing here derives it.
     */
    private String tableName;
    private String first;
    private String segmentLength;
    private String barSize;
    /**
     * startDate and duration are alternatives chosen by applyRange: with a from date only
     * startDate is set, otherwise only duration, and endDate is set either way.
     */
    private String startDate;
    private String endDate;
    private String duration;
    private String dataType;
    private String dbName;

    /**
     * The graph's bar size, and its range: from the dates when given (the end is now when not),
     * else the graph's duration up to the end.
     */
    public void applyRange(TwsGraphSettings graphSettings, TwsChartSettings chartSettings,
            Date fromDate, Date toDate, long streamLength, PortfolioSnapshot pfSnapshot) {
        // Copied as the graph settings' text, with no check of its form.
        barSize = graphSettings.getBarSize();
        // With no to date the window ends at the clock time of this call, so two queries built a
        // moment apart get different end texts.
        endDate = new DateUtil(toDate != null ? toDate.getTime() : System.currentTimeMillis()).toDateTimeString();
        // Example: a from date with no to date gives startDate as that date's text and endDate as
        // now, leaving duration untouched; no from date instead takes the graph's duration, such
        // as "1 D", counted back from endDate.
        if (fromDate != null) {
            startDate = new DateUtil(fromDate.getTime()).toDateTimeString();
        } else {
            // Read from the graph settings on each call, so a later change there needs another
            // applyRange.
            duration = graphSettings.getDuration();
        }
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public String getBidAsk() {
        return bidAsk;
    }

    public void setBidAsk(String bidAsk) {
        this.bidAsk = bidAsk;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getPrimaryExchange() {
        return primaryExchange;
    }

    public void setPrimaryExchange(String primaryExchange) {
        this.primaryExchange = primaryExchange;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSecType() {
        return secType;
    }

    public void setSecType(String secType) {
        this.secType = secType;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getLocalSymbol() {
        return localSymbol;
    }

    public void setLocalSymbol(String localSymbol) {
        this.localSymbol = localSymbol;
    }

    public String getStrike() {
        return strike;
    }

    public void setStrike(String strike) {
        this.strike = strike;
    }

    public String getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    public String getConid() {
        return conid;
    }

    public void setConid(String conid) {
        this.conid = conid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDataSource(ChartDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * A boolean read through get rather than is, the same pattern as the other accessors.
     */
    public boolean getUseRth() {
        return useRth;
    }

    public void setUseRth(boolean useRth) {
        this.useRth = useRth;
    }

    /**
     * Like streaming and source, it can only be set from outside.
     */
    public void setIncludeExpired(boolean includeExpired) {
        this.includeExpired = includeExpired;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSegmentLength() {
        return segmentLength;
    }

    public void setSegmentLength(String segmentLength) {
        this.segmentLength = segmentLength;
    }

    public String getBarSize() {
        return barSize;
    }

    public void setBarSize(String barSize) {
        this.barSize = barSize;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }
}
