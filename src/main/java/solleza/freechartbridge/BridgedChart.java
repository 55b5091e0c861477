package solleza.freechartbridge;

import java.util.Date;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.DefaultHighLowDataset;

import com.ib.support.indicator.BarSeries;
import com.ib.support.indicator.ValueRange;

/**
 * The program's bridge to the chart library: a series drawn by JFreeChart, bars as candlesticks
 * or an indicator's valid values as a line on its value range.
 */
public class BridgedChart {
    private final String m_name;
    private final JFreeChart m_chart;

    /** The bars as candlesticks. */
    public BridgedChart(String name, BarSeries bars) {
        int n = bars.getCount();
        Date[] times = new Date[n];
        double[] high = new double[n], low = new double[n], open = new double[n], close = new double[n], volume = new double[n];
        for (int i = 0; i < n; i++) {
            times[i] = new Date(bars.getTimestamp(i));
            high[i] = bars.getHigh(i);
            low[i] = bars.getLow(i);
            open[i] = bars.getOpen(i);
            close[i] = bars.getClose(i);
            volume[i] = bars.getVolume(i);
        }
        m_name = name;
        m_chart = ChartFactory.createCandlestickChart(name, null, null,
                new DefaultHighLowDataset(name, times, high, low, open, close, volume), false);
        ((NumberAxis) m_chart.getXYPlot().getRangeAxis()).setAutoRangeIncludesZero(false);
    }

    /** The valid values of a series as a line; an ordered range fixes the value axis. */
    public BridgedChart(String name, BarSeries values, ValueRange range) {
        TimeSeries line = new TimeSeries(name);
        for (int i = 0; i < values.getCount(); i++) {
            if (values.isValidAt(i)) {
                line.addOrUpdate(new FixedMillisecond(values.getTimestamp(i)), values.getClose(i));
            }
        }
        m_name = name;
        m_chart = ChartFactory.createTimeSeriesChart(name, null, null, new TimeSeriesCollection(line), false, false, false);
        if (range.isOrdered()) {
            m_chart.getXYPlot().getRangeAxis().setRange(range.getLow(), range.getHigh());
        }
    }

    public String getName() {
        return m_name;
    }

    public JFreeChart getChart() {
        return m_chart;
    }
}
