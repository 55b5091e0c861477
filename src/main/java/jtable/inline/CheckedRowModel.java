package jtable.inline;

import jtable.row2.IRow;

/** Which rows of a table are checked. */
public interface CheckedRowModel {
    boolean isChecked(IRow row);

    void setChecked(IRow row, boolean checked);

    int getCheckedCount();
}
