package jcolumn.composite;

import jcolumn.StatusColumn;

/** The order's status with the hints and buttons its state calls for, in one cell. */
public class CompositeStatusColumn extends CompositeColumn {
    public CompositeStatusColumn() {
        super(4009, StatusColumn.INSTANCE, null);
        setLabels(CompositeLabels.LABELS);
        setActiveLabel(CompositeLabels.statusLabel);
    }
}
