package app.jalvatra;

/** The risk side's context its trading requests (IaTraderAdapter) and portfolio drops are for. */
class RiskContext {
}
