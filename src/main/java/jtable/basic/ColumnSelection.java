package jtable.basic;

import java.util.Collection;
import java.util.LinkedHashSet;

/** The columns that column filters selected, each once, in the order they were added. */
public class ColumnSelection extends LinkedHashSet {
    /** Adds the columns a filter selected. */
    public void add(Collection columns) {
        addAll(columns);
    }
}
