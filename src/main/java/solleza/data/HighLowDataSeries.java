package solleza.data;

import java.util.ArrayList;
import java.util.List;

import com.ib.support.indicator.IndicatorUtil;
import com.ib.support.indicator.MutableBarSeries;

/**
 * The bars of a chart (time, open, high, low, close, volume), or the points of an indicator
 * line, where a point is a bar whose four prices are its value. A bar whose close is unset is
 * not valid.
 */
public class HighLowDataSeries implements MutableBarSeries {
    private static final long serialVersionUID = 1L;

    private String name;
    private final List<Long> times = new ArrayList<>();
    private final List<double[]> bars = new ArrayList<>();

    public HighLowDataSeries(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name + " (" + getCount() + " bars)";
    }

    public MutableBarSeries withLabel(String label) {
        name = label;
        return this;
    }

    /** @return the index of the new bar */
    public int addBar(long timestamp, double open, double high, double low, double close, double volume) {
        times.add(timestamp);
        bars.add(new double[] { open, high, low, close, volume });
        return bars.size() - 1;
    }

    public int addPoint(long timestamp, double value) {
        return addBar(timestamp, value, value, value, value, 0);
    }

    public void clear() {
        times.clear();
        bars.clear();
    }

    public int getCount() {
        return bars.size();
    }

    public long getTimestamp(int index) {
        return times.get(index);
    }

    public double getOpen(int index) {
        return bars.get(index)[0];
    }

    public double getHigh(int index) {
        return bars.get(index)[1];
    }

    public double getLow(int index) {
        return bars.get(index)[2];
    }

    public double getClose(int index) {
        return bars.get(index)[3];
    }

    public double getVolume(int index) {
        return bars.get(index)[4];
    }

    public double getAdjClose(int index) {
        return getClose(index);
    }

    /** The typical price: high, low and close averaged. */
    public double getAverage(int index) {
        return (getHigh(index) + getLow(index) + getClose(index)) / 3;
    }

    public double getMidpoint(int index) {
        return (getHigh(index) + getLow(index)) / 2;
    }

    public double getValueAt(int index) {
        return getClose(index);
    }

    public boolean isValidAt(int index) {
        return IndicatorUtil.isSet(getClose(index));
    }
}
