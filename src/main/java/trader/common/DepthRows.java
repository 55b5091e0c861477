package trader.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The depth panel's rows in their order, the totals row last once laid out. */
class DepthRows {
    private final List<DepthRow> rows = new ArrayList<DepthRow>();

    List<DepthRow> getRows() {
        return rows;
    }

    void add(DepthRow row) {
        rows.add(row);
    }

    void clear() {
        rows.clear();
    }

    /** The exchange row of the key, or null. */
    DepthRow find(String key) {
        for (DepthRow row : rows) {
            if (!(row instanceof TotalsRow) && row.getKey().equals(key)) {
                return row;
            }
        }
        return null;
    }

    /** The entries of the shown rows with data. */
    void collectTop(Set depth) {
        for (DepthRow row : rows) {
            if (!(row instanceof TotalsRow) && row.isShown() && row.hasData()) {
                depth.add(row.getEntry());
            }
        }
    }

    /** The entries of the selected rows. */
    void collectDeep(Set deep) {
        for (DepthRow row : rows) {
            if (!(row instanceof TotalsRow) && row.isSelected() && row.getEntry() != null) {
                deep.add(row.getEntry());
            }
        }
    }
}
