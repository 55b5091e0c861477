package jcolumn;

import java.util.HashSet;
import java.util.Set;

/** Numbered options of a layout or column, each set or not. */
public class ColumnOptions {
    private final Set<Integer> set = new HashSet<Integer>();

    public boolean isSet(int option) {
        return set.contains(option);
    }
}
