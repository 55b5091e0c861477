package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

/** Orders rows by their description with the symbol; rows without one go last. */
class OrderDescriptionComparator implements Comparator {
    public int compare(Object a, Object b) {
        final String x = OrderDescriptionColumn.getDescriptionText((OrderRow) a, true);
        final String y = OrderDescriptionColumn.getDescriptionText((OrderRow) b, true);
        return x == null || y == null ? (x == y ? 0 : x == null ? 1 : -1) : x.compareTo(y);
    }
}
