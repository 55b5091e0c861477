package jcolumn.sort;

import java.util.Comparator;

import jclient.TickerRow;

/**
 * Orders ticker rows by a column's number; Double.MAX_VALUE stands for a missing value, which
 * sorts last when the column says so.
 */
public abstract class ColumnComparator implements Comparator {
    public abstract double getValue(TickerRow tickerRow);

    protected boolean isNullsLast() {
        return false;
    }

    public int compare(Object a, Object b) {
        final double x = getValue((TickerRow) a);
        final double y = getValue((TickerRow) b);
        if (!isNullsLast() && (x == Double.MAX_VALUE || y == Double.MAX_VALUE)) {
            return x == y ? 0 : x == Double.MAX_VALUE ? -1 : 1;
        }
        return Double.compare(x, y);
    }
}
