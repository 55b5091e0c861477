package jtable.expandable;

import java.awt.Color;

/** The background of the rows of an expandable table. */
public interface ContractAction {
    Color getBackground(int row, Color background, boolean selected);

    Color getDefaultBackground();
}
