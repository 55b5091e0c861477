package jsetting.chart;

import solleza.xml.Query;

/**
 * Where a graph's bars are read: the table of the main query, then the table of its MDB copy.
 * Its queries are not sliced into segments of its own length.
 */
public class ChartDataSource {
    public static final ChartDataSource HISTORY = new ChartDataSource("HISTORY", "MDB");

    private final String[] tableNames;

    private ChartDataSource(String... tableNames) {
        this.tableNames = tableNames;
    }

    /** The table names, each with the suffix. */
    public String[] getTableNames(TwsGraphSettings graphSettings, String suffix) {
        String[] names = new String[tableNames.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = tableNames[i] + suffix;
        }
        return names;
    }

    public String getSegmentLength() {
        return null;
    }

    /** The query reads the database's table. */
    public void applyTo(Query query, ChartDatabase db) {
        query.setTableName(db.getTableName());
    }
}
