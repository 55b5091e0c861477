package jcolumn.sort;

import java.util.Comparator;

/** A column the rows can be sorted by, with the comparator of its rows. */
public interface SortableColumn {
    SortableColumn UNSORTABLE = new SortableColumn() {
        public Comparator getComparator() {
            return null;
        }
    };

    Comparator getComparator();
}
