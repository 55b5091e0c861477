package cybezo.settings;

/** The chart's column filters, one a category of its columns: prices, volume and indicators. */
public class ColumnFilterSets {
    /** Prices and indicators selected, volume not. */
    public static ArColumnFilter createDefault() {
        return create(true, false, true);
    }

    /** Every category selected. */
    public static ArColumnFilter createAll() {
        return create(true, true, true);
    }

    private static ArColumnFilter create(boolean prices, boolean volume, boolean indicators) {
        ArColumnFilter filters = new ArColumnFilter();
        filters.add(new ColumnFilter("Price", prices));
        filters.add(new ColumnFilter("Volume", volume));
        filters.add(new ColumnFilter("Indicator", indicators));
        return filters;
    }
}
