package jtable.expandable;

import java.util.Collection;

/** Brings back a table's expanded rows after its rows were built again. */
public class ExpansionSupport {
    /** A table whose rows expand by their key. */
    public interface Expandable {
        void expand(Object key);
    }

    /** Expands the table's row of each key the state holds. */
    public static void restoreExpansion(Expandable table, Collection<?> state) {
        for (Object key : state) {
            table.expand(key);
        }
    }
}
