package jsetting.chart;

import solleza.xml.Query;

/** The market-data-base settings of a graph: whether its queries get an MDB copy, and the data they show. */
public class MdbSettings {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    /** The query shows trades. */
    public void applyTo(Query query, ChartDatabase db) {
        query.setDataType("TRADES");
    }
}
