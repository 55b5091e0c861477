/*
 * Turns a chart request plus graph and chart settings into one or two Query objects. buildQueries
 * fills in contract fields, target source, range and segmenting, then applies demo limits.
 * Restricted historical charts lose their dates and get 5 second bars. In demo sessions, start
 * dates earlier than the demo clock are moved up to it, with a warning. When MDB settings are
 * enabled, a second query aimed at the data source's second table name is built by copying the
 * first.
 */
package solleza.xml;

import solleza.DemoSession;
import solleza.data.DebugFlags;
import solleza.indicator.Indicators;
import solleza.settings.RiskCalculator;

import java.util.Date;
import java.util.Vector;

import jclient.ClientSession;

import ji18n.Language;

import jsetting.chart.TwsChartSettings;
import jsetting.chart.TwsGraphSettings;

import jutils.DateUtil;
import jutils.Logger2;
import jutils.NumberUtil;

import mivalia.XmlGenerator;

public class QueryBuilder {

  /**
   * In mode 1, non-live requests address the TWS database table directly instead of setting first
   * and segment length.
   */
  private final int mode;

  public QueryBuilder(int mode){
    this.mode = mode;
  }

  public ChartRequest buildRequest(
      TwsGraphSettings graphSettings,
      String symbol, int  id)
  {
    String account = graphSettings.getAccount();
    return new ChartRequest(symbol, account,id);
  }


  /**
   * The first flag is only copied into the query as text, and the returned vector holds the main
   * query at index 0.
   */
  public Vector buildQueries(ChartRequest request, TwsGraphSettings graphSettings,
      TwsChartSettings chartSettings, Date fromDate,
      Date toDate, boolean sliceGraph,
      long segmentLengthMs,long streamlength, PortfolioSnapshot pfSnapshot, boolean first){ 

    // Event.debug is saved here and written back at the end when logger debugging is on.
    boolean debug = Event.debug;
    Vector queries = new Vector();
    Query query = new Query();

    if (chartSettings.isStreaming()) {
      query.setStreaming(true);
    }

    // Non-indicator requests are renamed to the data source's first table name before the
    // request's string form becomes the query id.
    if (!Indicators.isIndicator(request.getName()))
    {
      request.setName(graphSettings.getDataSource().getTableNames(graphSettings, "")[0]
          .trim());
    }
    query.setId(request + "");
    boolean bidAsk = graphSettings.isBidAsk() || chartSettings.isBidAsk();


    boolean ifreeActive=chartSettings.isApi();
    // The API flag takes precedence: API charts go to FTGUI or API, then AlgoTrader, then IFREE.
    // With none of these flags set, the source stays null.
    String targetDb = ifreeActive
        ? (chartSettings.isFtgui()
            ? "FTGUI"
                : "API")
            : chartSettings.isAlgoTrader()
            ? "AlgoTrader"
                : chartSettings.isIfree()
                ? "IFREE"
                    : null;

    query.setBidAsk(bidAsk + "");


    query.setSymbol(graphSettings.getSymbol());
    // SMART is sent as BEST; any other exchange passes through unchanged.
    query.setExchange((graphSettings.getExchange().equals("SMART")
        ? "BEST"
            : graphSettings.getExchange()));

    query.setPrimaryExchange(graphSettings.getPrimaryExchange());
    query.setCurrency(graphSettings.getCurrency());
    query.setSecType(graphSettings.getSecType());
    query.setExpiry(graphSettings.getExpiry());
    query.setRight(graphSettings.getRight());
    query.setLocalSymbol(graphSettings.getLocalSymbol());
    query.setStrike(graphSettings.getStrike());
    query.setMultiplier(graphSettings.getMultiplier());
    query.setConid(graphSettings.getConid());
    query.setSource(targetDb);
    query.setDataSource(graphSettings.getDataSource());
    query.setUseRth(chartSettings.getUseRth());
    query.setIncludeExpired(graphSettings.getIncludeExpired());




    applyBaseSettings(graphSettings, query);
    query.applyRange(graphSettings, chartSettings,
        fromDate, toDate, streamlength,
        pfSnapshot);
    boolean sendQuery;

    if (mode == 1 && !graphSettings.isLive()) {
      query.setTableName(graphSettings.getTWSDB().getTableName());
    }
    else{
      query.setFirst(first + "");
      // A segment length from the data source wins; segmentLengthMs is used only when slicing and
      // the data source gives none.
      if ((graphSettings.getDataSource().getSegmentLength()) != null) {
        query.setSegmentLength((graphSettings.getDataSource().getSegmentLength()));
      }
      else if (sliceGraph)
      {
        query.setSegmentLength(segmentLengthMs + "");
      }
    }
    // Live charts set sendQuery and so skip the demo-limited restriction below.
    sendQuery = graphSettings.isLive();

    // restricted charts get 5 second bars and no explicit date range
    if (!sendQuery
        && chartSettings.isDemoLimited()
        && RiskCalculator.isEnabled(graphSettings)
        && pfSnapshot != PortfolioSnapshot.NONE
        && !DemoSession.isAllowed(graphSettings.getAccount())
        && !graphSettings.isUnrestricted()
        && !chartSettings.isUnrestricted()) {
      query.setBarSize("5 secs");
      query.setStartDate(null);
      query.setEndDate(null);
      // A demo duration replaces the range only when one is present; otherwise the query keeps
      // whatever duration applyRange set.
      if (graphSettings.hasDemoDuration()) {
        String ds = graphSettings
            .getDemoDuration();
        if (ds != null) {
          query.setDuration(ds);
        }
      }
    }

    // demo sessions may not request data from before the current time
    if (ClientSession.getInstance().isDemo()){
      // A start date earlier than the demo clock is raised to it; for example, a start one day
      // before demo now becomes demo now.
      if (Logger2.hasText(query.getStartDate()))
      {
        String from = query.getStartDate();
        DateUtil fromDateUtil = DateUtil
            .parse(from);
        if (fromDateUtil != null) {
          long fromTS = fromDateUtil
              .getTimeInMillis();
          long nowTS = DemoSession.now()
              .getTimeInMillis();
          int cmpResult = fromTS < nowTS ? -1 : fromTS == nowTS ? 0 : 1;
          if (cmpResult < 0) {
            query.setStartDate(DemoSession
                .now().format());
            Logger2.showWarning(
                chartSettings.getFrame(),
                Language.get(
                "Chart_for_demo_warning"));
          }
        }
      }
      if (Logger2.hasText(query.getDuration())
          && Logger2.hasText(query.getEndDate())){
        // The implied start is the end date minus count times the unit's milliseconds. For
        // example, an end of now+1000 ms and 3 units of 1000 ms give now-2000, which is earlier,
        // so the duration is dropped and the start set to now. An unparsable end gives 0 and is
        // handled the same way.
        DebugFlags df = DebugFlags.fromDuration(query.getDuration());
        long speed = NumberUtil.toLong(DebugFlags.countOf(query.getDuration()));
        DateUtil to = DateUtil.parse(query.getEndDate());
        long fromTS = to == null
            ? 0
                : (to.getTimeInMillis()
                    - (speed * df.getMillis()));
        long nowTS = DemoSession.now()
            .getTimeInMillis();
        int cmpResult = fromTS < nowTS ? -1 : fromTS == nowTS ? 0 : 1;
        if (cmpResult < 0) {
          query.setStartDate(DemoSession
              .now().format());
          query.setDuration(null);
          Logger2.showWarning(
              chartSettings.getFrame(),
              Language.get(
              "Chart_for_demo_warning"));
        }
      }
    }

    queries.add(query);
    // copyQuery renames the shared request, so afterwards the request carries the second table
    // name.
    if (graphSettings.getMdbSettings()
        .isEnabled()) {
      queries.add(copyQuery(request,
          query, graphSettings));
    }

    if (Logger2.debug) {
      Event.debug = debug;
    }

    return queries;


  }



  private void applyBaseSettings(
      TwsGraphSettings graphSettings,
      Query query) {
    // Sets the TWS database name, then lets the MDB settings adjust the query for that database.
    query.setDbName(graphSettings.getTWSDB().getName());
    graphSettings
    .getMdbSettings()
    .applyTo(query,
        graphSettings.getTWSDB());

  }

  /**
   * Copies fields one at a time. Dates, duration and table name are copied after the data source's
   * applyTo, so they overwrite anything it set for those fields.
   */
  private Query copyQuery(ChartRequest request,
      Query query, TwsGraphSettings graphSettings) {

    Query mdbQuery = new Query();

    request.setName(graphSettings.getDataSource().getTableNames(graphSettings, "")[1]
        .trim());
    mdbQuery
    .setId(
        request
        + "");
    mdbQuery.setFirst(query.getFirst());
    mdbQuery.setSegmentLength(query.getSegmentLength());
    mdbQuery.setBidAsk(query.getBidAsk());
    mdbQuery.setSymbol(query.getSymbol());
    mdbQuery.setExchange(query.getExchange());
    mdbQuery.setPrimaryExchange(query.getPrimaryExchange());
    mdbQuery.setCurrency(query.getCurrency());
    mdbQuery.setSecType(query.getSecType());
    mdbQuery.setExpiry(query.getExpiry());
    mdbQuery.setRight(query.getRight());
    mdbQuery.setLocalSymbol(query.getLocalSymbol());
    mdbQuery.setStrike(query.getStrike());
    mdbQuery.setMultiplier(query.getMultiplier());
    mdbQuery.setConid(query.getConid());
    mdbQuery.setDataType(query.getDataType());
    mdbQuery.setBarSize(query.getBarSize());
    mdbQuery.setUseRth(query.getUseRth());
    mdbQuery.setDbName(query.getDbName());
    graphSettings.getDataSource().applyTo(mdbQuery,
        graphSettings.getTWSDB());
    mdbQuery.setStartDate(query.getStartDate());
    mdbQuery.setEndDate(query.getEndDate());
    mdbQuery.setDuration(query.getDuration());
    mdbQuery.setTableName(query.getTableName());
    return mdbQuery;
  }

  public String toXml(Object o) {
    return XmlGenerator.getXml(o);

  }
}
