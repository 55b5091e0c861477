package jsetting.chart;

/** The client's chart database: its name and the table a fixed (non-live) graph reads. */
public class ChartDatabase {
    private final String name;
    private final String tableName;

    public ChartDatabase(String name, String tableName) {
        this.name = name;
        this.tableName = tableName;
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }
}
