package jtable.layout;

import jcolumn.Layout;

/** Has the column layout of a table. */
public interface LayoutProvider {
    Layout getLayout();
}
