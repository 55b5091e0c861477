package cybezo.settings;

import java.util.ArrayList;
import java.util.List;

import mivalia.Xmlable;

/** A filter of the chart's columns: it selects the columns of its category, when it is selected itself. */
public class ColumnFilter implements Xmlable {
    private String category;
    private boolean selected;

    protected ColumnFilter() {
    }

    public ColumnFilter(String category, boolean selected) {
        this.category = category;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The filter is its own rule. */
    public ColumnFilter getRule() {
        return this;
    }

    /** The columns of the filter's category. */
    public List apply(IConfigurableColumn[] columns) {
        List found = new ArrayList();
        for (IConfigurableColumn column : columns) {
            if (category.equals(column.getCategory())) {
                found.add(column);
            }
        }
        return found;
    }
}
