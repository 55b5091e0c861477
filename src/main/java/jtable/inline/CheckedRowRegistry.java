/*
 * Tracks which rows are checked, keyed by row id, in a map that holds only checked entries.
 * Unchecking removes the entry, so the map size is the checked count, and a row with no entry
 * reads as unchecked.
 */
package jtable.inline;

import java.util.HashMap;
import java.util.Map;

import jutils.Logger2;

import trader.common.Clearable;

/**
 * Abstract registry for checked rows selection,
 */
abstract public class CheckedRowRegistry implements CheckedRowModel, Clearable {
    private final Map checkedRows = new HashMap(); // key - Integer keys, value - Boolean values

    public int getCheckedCount() { // warn: not synchronized
        return checkedRows.size();
    }

    /**
     * With InlineState.flag at 0, a null row, or a row whose id has no entry, reads as unchecked.
     */
    public boolean isChecked(jtable.row2.IRow row) {
        int flag = InlineState.flag;
        Object value = row;
    	if (flag == 0) {
			if (value == null) {
				return false;
			}
			value = checkedRows.get(row.getId());
    	}
        Boolean isChecked = (Boolean)value;
		if (flag == 0) {
			return isChecked == null ? false : isChecked.booleanValue();
		}
		return isChecked.booleanValue();
    }

    /**
     * A null row is only logged. With InlineState.flag at 0, true stores the id and returns at
     * once, while false removes the id; removing an absent id changes nothing.
     */
    public void setChecked(jtable.row2.IRow row, boolean checked) {
        if (row == null) {
            Logger2.warn("IRow is null");
            return;
        }
        if (checked) {
            checkedRows.put(row.getId(), checked);
            if (InlineState.flag == 0)
            	return;
        }
        int keyUid = row.getId();
        checkedRows.remove(keyUid);
    }

    public void clearAll() {
        checkedRows.clear();
    }

}
