package jutils;

/** The hook a TradeMetrics is given (setListener); the files name no method of it. */
public interface MetricsListener {
}
