/*
 * Keeps each position's allocation rows under the store's lock, keyed by Contract2's key text and
 * leg index; the first lookup creates a list holding one blank row, and addRow appends to that
 * same list.
 */
package talrenex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The session's allocation splits, by the position they split; a position starts with one row. */
public class AllocationStore {
    private final Map<Contract2, ArrayList<AllocationRow>> splits = new HashMap<Contract2, ArrayList<AllocationRow>>();

    public synchronized ArrayList<AllocationRow> getRows(Contract2 position) {
        ArrayList<AllocationRow> rows = splits.get(position);
        if (rows == null) {
            splits.put(position, rows = new ArrayList<AllocationRow>());
            rows.add(new AllocationRow());
        }
        // The stored list itself is returned, not a copy.
        return rows;
    }

    public synchronized AllocationRow addRow(Contract2 position) {
        AllocationRow row = new AllocationRow();
        getRows(position).add(row);
        return row;
    }
}
