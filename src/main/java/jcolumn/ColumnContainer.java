package jcolumn;

import javax.swing.ListModel;

/** A list of columns a column chooser shows. */
public interface ColumnContainer extends ListModel {
}
