/*
 * Shows one contract's chart: the constructor derives graph settings for a day of one-minute bars,
 * hooks window close, then asks the session's ChartQueries to open the graph, which calls draw at
 * once from the cache or later when the history answer arrives. draw keeps the cache entry,
 * computes Williams %R into a separate series and stacks the two chart panels. Closing hands the
 * settings back so a pending query is cancelled and, once drawn, the cache entry released.
 */
package cybezo;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.jfree.chart.ChartPanel;

import com.ib.indicators.williams.WilliamsOscillator;

import cybezo.data.cache.BarGraphCacheEntry;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.page.PageFrame;

import jsetting.RoutingStrategy;
import jsetting.chart.TwsGraphSettings;

import solleza.data.HighLowDataSeries;
import solleza.freechartbridge.BridgedChart;
import solleza.indicator.Indicators;

import trader.common.tag.Tags;

/**
 * The chart of a contract: a day of one-minute bars, with Williams %R over them below. It holds
 * its graph's cache entry until it is closed.
 */
public class ChartWindow extends PageFrame {
    private static final String WILLIAMS_R = "Williams_Osc";

    private final TwsGraphSettings settings;
    private final ChartQueries charts;
    private BarGraphCacheEntry entry;
    private HighLowDataSeries williamsR;

    public ChartWindow(ContractDetails contract) {
        super(contract.getSymbol() + " " + Tags.CHART.getText());
        ClientSession session = ClientSession.getInstance();
        // a contract whose prices named no exchange is charted as routed: SMART
        String exchange = contract.getExchange() != null ? contract.getExchange() : RoutingStrategy.SMART.toString();
        // The first account, or null when the session has none, is given to the settings.
        settings = new TwsGraphSettings(contract.getSymbol(), contract.getSecType().getFixName(), exchange,
                contract.getPrimaryExchange(), "1 min", "1 D", session.getAccounts().isEmpty() ? null : session.getAccounts().get(0));
        charts = session.getCharts();
        getContentPane().setLayout(new GridLayout(2, 1));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                charts.close(ChartWindow.this, settings);
            }
        });
        // Called last, since open may call draw synchronously from the cache, which needs the
        // layout and settings set above.
        charts.open(this, settings);
    }

    public TwsGraphSettings getSettings() {
        return settings;
    }

    public boolean isDrawn() {
        return entry != null;
    }

    /** The drawn bars, or null before they came. */
    public HighLowDataSeries getBars() {
        return entry != null ? entry.getSeries() : null;
    }

    public HighLowDataSeries getWilliamsR() {
        return williamsR;
    }

    void draw(BarGraphCacheEntry entry) {
        this.entry = entry;
        // A new series per draw; the indicator comes from the registry under its name and writes
        // its values into this series.
        williamsR = new HighLowDataSeries(new WilliamsOscillator().getShortName());
        Indicators.getRegistry().createIndicator(WILLIAMS_R).compute(entry.getSeries(), williamsR);
        getContentPane().add(new ChartPanel(entry.getChart().getChart()));
        getContentPane().add(new ChartPanel(new BridgedChart(williamsR.getName(), williamsR,
                new WilliamsOscillator().getValueRange()).getChart()));
        validate();
    }
}
