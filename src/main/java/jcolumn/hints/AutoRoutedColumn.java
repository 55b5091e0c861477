package jcolumn.hints;

import jcolumn.NonEditableOrderColumn;

/** The hint "Auto Routed" of a composite order cell. */
public class AutoRoutedColumn extends NonEditableOrderColumn {
    public static final AutoRoutedColumn INSTANCE = new AutoRoutedColumn();

    private AutoRoutedColumn() {
        super(4015, "Auto Routed", 0);
    }

    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}
