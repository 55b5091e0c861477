package talrenex;

import java.util.Comparator;

/** Orders a new column list: the fixed columns first, the others after them in their given order. */
public class ColumnSortComparator implements Comparator<ColumnInfo> {
    public int compare(ColumnInfo a, ColumnInfo b) {
        return Boolean.compare(!a.isFixed(), !b.isFixed());
    }
}
