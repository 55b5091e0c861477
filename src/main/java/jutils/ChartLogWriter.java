package jutils;

/**
 * The areas of the chart side's debug log.
 */
public class ChartLogWriter {
    public enum DebugArea {
        GRAPHS
    }
}
